package net.ralnolin.crashegg.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import net.ralnolin.crashegg.GameHarness;

/**
 * The keepers are singletons that read the saved counts once, when they are built, and a test JVM
 * keeps them across game starts. This builds them again from the running game's preferences, as a
 * new process would.
 */
public final class Keepers {

    private static final Class<?>[] ALL = {LevelKeeper.class, EnergyKeeper.class, YolkKeeper.class,
            IceKeeper.class, RollinPinKeeper.class, SpikeKeeper.class};

    private Keepers() {
    }

    public static void renew(GameHarness harness) {
        harness.run(() -> {
            for (Class<?> keeper : ALL) {
                try {
                    Constructor<?> make = keeper.getDeclaredConstructor();
                    make.setAccessible(true);
                    for (Field f : keeper.getDeclaredFields()) {
                        if (f.getType() == keeper) {
                            f.setAccessible(true);
                            f.set(null, make.newInstance());
                        }
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
