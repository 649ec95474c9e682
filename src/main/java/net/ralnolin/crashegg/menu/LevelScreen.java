/*
 * Shows the level-select map as a libGDX screen: two background images form a 2160 by 1280 world
 * on which story markers, bonus markers, the main egg and an overlay layout are stacked as stage
 * actors. setResourcesToLoad must queue the textures before setupStage fetches them from the
 * shared asset manager. setupStage must run before render, resize, dispose or updateEnergy, since
 * they use the stage, camera and layout it creates. The camera is dragged by pan gestures on the
 * backgrounds, or re-centred on the egg each frame while it walks, and clampCamera keeps it inside
 * the map and pins the overlay to the view. moveMainEgg turns a target level into a chain of
 * waypoints taken from the marker views and hands it to the egg, whose arrival callback records
 * the new current level.
 */
package net.ralnolin.crashegg.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.FillViewport;

import net.ralnolin.crashegg.CrashEgg;
import net.ralnolin.crashegg.ResourcesKeeper;
import net.ralnolin.crashegg.eggs.EggMain;
import net.ralnolin.crashegg.game.Level;
import net.ralnolin.crashegg.game.LevelBonus;
import net.ralnolin.crashegg.game.LevelStory;
import net.ralnolin.crashegg.utils.LevelKeeper;
import net.ralnolin.crashegg.utils.SoundPlayer;
import net.ralnolin.crashegg.view.LevelBonusView;
import net.ralnolin.crashegg.view.LevelStoryView;
import net.ralnolin.crashegg.view.LevelView;
import net.ralnolin.crashegg.view.gamelayout.LevelLayout;
import net.ralnolin.crashegg.view.help.HelpBonusImageTextActor;
import net.ralnolin.crashegg.view.help.HelpContentActor;
import net.ralnolin.crashegg.view.help.HelpGoldEnergyTextActor;
import net.ralnolin.crashegg.view.help.HelpTwoImageTextActor;

public class LevelScreen implements Screen {

    /**
     * Folder prefix matching the texture paths written out in setResourcesToLoad and setupStage.
     */
    public static final String DRAW_FOLDER = "drawable/menu_levels/";

    /**
     * Preference keys for the one-time help popups; each reads as 0 until its help has been shown,
     * after which setupStage stores 1.
     */
    public static final String PREF_SHOW_HELP_STORY = "SHOW_HELP_STORY";
    public static final String PREF_SHOW_HELP_GOLD_ENERGY = "SHOW_HELP_GOLD_ENERGY";
    public static final String PREF_SHOW_HELP_BONUS = "SHOW_HELP_BONUS";
    
    /**
     * EGG makes render re-centre the camera on the walking egg every frame; FREE leaves the camera
     * to the pan gestures.
     */
    public enum CameraStatus {
    	EGG,
    	FREE
    }
    
	/**
	 * World size of the map; the two background images in setupStage cover exactly this area (1280
	 * + 880 = 2160 wide, 1280 high).
	 */
	public static final float MAP_WIDTH = 2160;
	public static final float MAP_HEIGHT = 1280;
	
	public static final float PATH_POINT_SIZE = 33;
	public static final float LEVEL_VIEW_SIZE = 85;
    
	/**
	 * Set by onMenuKey and onBackKey and consumed by the next render, so the screen switch happens
	 * inside the render loop rather than in the key callback.
	 */
	protected boolean mMenuKeyPressed;
	protected boolean mBackKeyPressed;
	
	/**
	 * FREE after setupStage; moveMainEgg switches it to EGG for a walk, and the arrival callback
	 * switches it back.
	 */
	private CameraStatus mCameraStatus;
    protected Camera mCamera;
    protected Stage mStage;
    protected LevelLayout mLevelLayout;
    protected EggMain mEggMain;
    /**
     * Level the egg stands on; null until the first setCurrenEggLevel, and changed by moveMainEgg
     * only once a walk has finished.
     */
    protected Level mCurrLevel;
    
    /**
     * Index of the transparent drawable in mDrawables; the other drawables are read by counting
     * back from the end of the list, so the order of addDrawable calls in setupStage matters.
     */
    protected int mTransparentDrawableIndex;
    protected Array<Drawable> mDrawables = new Array<>();
    /**
     * Indexed by level number: initStoryLevels adds story level i at position i, and
     * setCurrenEggLevel and moveMainEgg rely on that to find a level's view by mNumber; the bonus
     * list works the same way.
     */
    protected Array<LevelView> mLevelStoryViews = new Array<>();
    protected Array<LevelBonusView> mLevelBonusViews = new Array<>();
    
    protected LevelKeeper mLevelKeeper = LevelKeeper.getInstance();
    protected CrashEgg mGame;      
    
    public LevelScreen(CrashEgg game) {
        mGame = game;
    }   
    
    /**
     * Queues the map textures and the layout's assets on the shared asset manager; loading must be
     * finished before setupStage, which fetches them with get.
     */
    public static void setResourcesToLoad() {
        ResourcesKeeper.sAssetManager.load("drawable/menu_levels/map1.jpg", Texture.class);   
        ResourcesKeeper.sAssetManager.load("drawable/menu_levels/map2.jpg", Texture.class);   
        LevelLayout.setResourcesToLoad();
    }

    @Override
    public void render(float dt)
    {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        // The flag is cleared before leaving, so one key press causes one screen change; returning
        // skips acting and drawing the stage in that frame.
        if(mBackKeyPressed) {
        	mBackKeyPressed = false;
            mGame.showGameModeMenu();
            return;
	    }	    
        
        if(mMenuKeyPressed) {
        	mMenuKeyPressed = false;
            mGame.showMainMenu();
            return;
	    }

        // While the egg walks, the camera jumps to the egg each frame and is then clamped, so near
        // the map edges the egg drifts off centre instead of the view leaving the map.
        if (mCameraStatus == CameraStatus.EGG) {
            mCamera.position.set(mEggMain.getX(), mEggMain.getY(), 0);
            clampCamera();
        }
        
        // Acting advances the egg along its path; drawing renders actors in the order they were
        // added, so backgrounds lie below the markers, the egg and the overlay layout.
        mStage.act();
        mStage.draw();

    }    
    
    public LevelLayout getLevelLayout() {
    	return mLevelLayout;
    }
    
    public void setupStage(Level currLevel) {
        // Initial camera size is 2160 / 2.25 = 960 by 1280 world units.
        mCamera = new OrthographicCamera(MAP_WIDTH / 2.25f, MAP_HEIGHT);
        mCamera.update();
        
        // FillViewport scales the 2160 by 1280 world to fill the screen, cropping whatever
        // overflows instead of leaving bars.
        mStage = new Stage(new FillViewport(MAP_WIDTH, MAP_HEIGHT, mCamera));

        // Routes input to this stage so the pan listeners below receive gestures.
        Gdx.input.setInputProcessor(mStage);
        
        {
            // Left part of the map, stretched to 1280 by 1280 at the origin.
            Image mapBg = new Image(new TextureRegion(ResourcesKeeper.sAssetManager.get("drawable/menu_levels/map1.jpg", Texture.class)));
            mapBg.setPosition(0, 0);
            mapBg.setScaling(Scaling.stretch);
            mapBg.setSize(1280, 1280);
            mStage.addActor(mapBg);
            
            // Only a 704 by 1024 pixel region of the second texture is used, stretched to 880 by
            // 1280 (a uniform scale of 1.25), so it continues the first image up to x = 2160.
            Image mapBg2 = new Image(new TextureRegion(ResourcesKeeper.sAssetManager.get("drawable/menu_levels/map2.jpg", Texture.class), 0, 0, 704, 1024));
            mapBg2.setPosition(1280, 0);
            mapBg2.setScaling(Scaling.stretch);
            mapBg2.setSize(880, 1280);
            mStage.addActor(mapBg2);

            // Dragging moves the camera against the finger by three quarters of the drag, e.g. a
            // 40 unit drag to the right shifts the camera 30 units left; clamping before update
            // keeps the new view inside the map. Both images get the same listener because a
            // gesture reaches only the listener of the image it started on.
            mapBg.addListener(new ActorGestureListener() {
				@Override
				public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
					super.pan(event, x, y, deltaX, deltaY);
					mCamera.translate(-deltaX * 3 / 4, -deltaY * 3 / 4, 0);
					clampCamera();
					mCamera.update();
				}
            });
            
            mapBg2.addListener(new ActorGestureListener() {
				@Override
				public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
					super.pan(event, x, y, deltaX, deltaY);
					mCamera.translate(-deltaX * 3 / 4, -deltaY * 3 / 4, 0);
					clampCamera();
					mCamera.update();
				}
            });
        }
        
        // The transparent region goes first and its index is saved, because later drawables are
        // fetched by counting back from the end of the list.
        addDrawable("drawable/menu.pack", "transparent");
        mTransparentDrawableIndex = mDrawables.size - 1;
        
        addDrawable("drawable/menu.pack", "level_locked");
        addDrawable("drawable/menu.pack", "level_unlocked");
        addDrawable("drawable/menu.pack", "level_unlocked_press");
        addDrawable("drawable/menu.pack", "level_completed");
        addDrawable("drawable/menu.pack", "level_completed_press");
        addDrawable("drawable/menu.pack", "path_point");
        addDrawable("drawable/menu.pack", "star_locked");
        addDrawable("drawable/menu.pack", "star_unlocked");
        
        // Counting back from the end, size - 8 is level_locked and size - 1 is star_unlocked; with
        // 9 entries these are indexes 1 and 8. They are handed to LevelStoryView statically, so
        // they must be set before initStoryLevels builds the views.
        LevelStoryView.setStaticVariables(
        	mDrawables.get(mTransparentDrawableIndex),
        	mDrawables.get(mDrawables.size - 8),
        	mDrawables.get(mDrawables.size - 7),
        	mDrawables.get(mDrawables.size - 6),
        	mDrawables.get(mDrawables.size - 5),
        	mDrawables.get(mDrawables.size - 4),
        	mDrawables.get(mDrawables.size - 3),
        	mDrawables.get(mDrawables.size - 2),
        	mDrawables.get(mDrawables.size - 1));
        
        initStoryLevels();
		
		// path_point is added a second time so that the four bonus drawables again sit at the tail
		// of the list for the size - 4 to size - 1 lookups below.
		addDrawable("drawable/menu.pack", "level_bonus_unlocked");
		addDrawable("drawable/menu.pack", "level_bonus_unlocked_press");
		addDrawable("drawable/menu.pack", "level_bonus_completed");
		addDrawable("drawable/menu.pack", "path_point");

		// With 13 entries, indexes 9 to 12 hold bonus unlocked, bonus unlocked pressed, bonus
		// completed and path point; they are set before initBonusLevels creates the bonus views.
		LevelBonusView.setStaticVariables(
			mDrawables.get(mTransparentDrawableIndex),
			mDrawables.get(mDrawables.size - 4),
			mDrawables.get(mDrawables.size - 3),
			mDrawables.get(mDrawables.size - 2),
			mDrawables.get(mDrawables.size - 1));
        
        initBonusLevels();

        // The egg is added after all markers so it draws over them; it is placed from the current
        // level's marker, so both view lists must already be filled.
        mEggMain = new EggMain();
        mStage.addActor(mEggMain);
        // Without an explicit level, the egg starts on the last completed level reported by
        // LevelKeeper.
        if (currLevel == null) {
	        setCurrenEggLevel(mLevelKeeper.getLastComletedLevel());        	
        } else {
	        setCurrenEggLevel(currLevel);        	
        }
        
        // The camera starts on the egg in FREE mode; the clampCamera at the end of setupStage
        // pulls it back inside the map when the egg is near an edge.
        mCamera.position.set(mEggMain.getX(), mEggMain.getY(), 0);
        mCameraStatus = CameraStatus.FREE;

        // Each help screen is shown only once; the flag is stored in the preferences
        HelpContentActor helpContent = null;
        // This branch runs when a level was passed in or the story help was already shown. It
        // shows at most one popup: the gold/energy help for story level number 1, or the bonus
        // help for story level number 2, the latter only while FIRST_UNLOCK_B_0 is still true (its
        // default). When no level was passed and the story help was never shown, the else branch
        // shows the story help instead. Each flag is written and flushed at once so the popup does
        // not come back after a restart.
        if (currLevel != null || ResourcesKeeper.getPrefs().getInteger(PREF_SHOW_HELP_STORY, 0) > 0) {
	        if (currLevel instanceof LevelStory && currLevel.mNumber == 1 && ResourcesKeeper.getPrefs().getInteger(PREF_SHOW_HELP_GOLD_ENERGY, 0) <= 0) {
	        	addDrawable("drawable/menu.pack", "gold_egg");
	        	addDrawable("drawable/menu.pack", "energy_yellow_blick");
	            	
	            helpContent = new HelpGoldEnergyTextActor(
	            		ResourcesKeeper.sStrings.get("help_9_header"),
	            		new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE),
	            		mDrawables.get(mDrawables.size - 2),
	            		mDrawables.get(mDrawables.size - 1),
	            		ResourcesKeeper.sStrings.get("help_9_gold"),
	            		ResourcesKeeper.sStrings.get("help_9_energy"),
            			ResourcesKeeper.sStrings.get("help_9_text"));
	        	
		        ResourcesKeeper.getPrefs().putInteger(PREF_SHOW_HELP_GOLD_ENERGY, 1).flush();
	        } else if (currLevel instanceof LevelStory && currLevel.mNumber == 2
	        		&& ResourcesKeeper.getPrefs().getInteger(PREF_SHOW_HELP_BONUS, 0) <= 0
	        		&& ResourcesKeeper.getPrefs().getBoolean("FIRST_UNLOCK_B_0", true)) {
	        	// Completed is added before unlocked, so size - 1 is the unlocked icon and size -
	        	// 2 the completed one, matching the order of the unlocked and clear strings passed
	        	// after them.
	        	addDrawable("drawable/menu.pack", "level_bonus_completed");
	        	addDrawable("drawable/menu.pack", "level_bonus_unlocked");

	            helpContent = new HelpTwoImageTextActor(
	            		ResourcesKeeper.sStrings.get("level_bonus_header"),
	            		new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE),
	            		mDrawables.get(mDrawables.size - 1),
	            		mDrawables.get(mDrawables.size - 2),
	            		ResourcesKeeper.sStrings.get("level_bonus_unlocked"),
	            		ResourcesKeeper.sStrings.get("level_bonus_clear"),
	            		ResourcesKeeper.sStrings.get("level_bonus_text"));

		        ResourcesKeeper.getPrefs().putInteger(PREF_SHOW_HELP_BONUS, 1).flush();
	        }
        } else {
        	// The locked, unlocked and completed icons are appended again so that they sit at size
        	// - 3, size - 2 and size - 1 for this popup.
        	addDrawable("drawable/menu.pack", "level_locked");
			addDrawable("drawable/menu.pack", "level_unlocked");
			addDrawable("drawable/menu.pack", "level_completed");

			helpContent = new HelpBonusImageTextActor(
				ResourcesKeeper.sStrings.get("level_header"),
				new Label.LabelStyle(ResourcesKeeper.sFontDefault, Color.WHITE),
				mDrawables.get(mDrawables.size - 3),
				mDrawables.get(mDrawables.size - 2),
				mDrawables.get(mDrawables.size - 1),
				ResourcesKeeper.sStrings.get("level_locked"),
				ResourcesKeeper.sStrings.get("level_unlocked"),
				ResourcesKeeper.sStrings.get("level_clear"),
				ResourcesKeeper.sStrings.get("level_text"));
	        	
        	ResourcesKeeper.getPrefs().putInteger(PREF_SHOW_HELP_STORY, 1).flush();
        }
        
        // helpContent stays null when no popup applies; the layout is added last so it draws above
        // the map, the markers and the egg.
        mLevelLayout = new LevelLayout(mGame, helpContent);
        mLevelLayout.setPosition(0, 0);
        mLevelLayout.setup();
        mStage.addActor(mLevelLayout);	        
	
		// Called only now because clampCamera also positions mLevelLayout, which did not exist
		// until the lines above.
		clampCamera();
	}
    
    /**
     * Looks up a region in an atlas the asset manager has already loaded and appends it to
     * mDrawables, so callers read it back at size - 1.
     */
    public void addDrawable(String fileName, String regionName) {
    	mDrawables.add(new TextureRegionDrawable(
    			ResourcesKeeper.sAssetManager.get(fileName, TextureAtlas.class).findRegion(regionName)));
    }
    
    /**
     * Keeps the camera inside the map and moves the overlay with it. The horizontal margin is
     * aspect / 0.75 * SCREEN_WIDTH / 2 from each side; on a 4:3 screen the factor is 1, so x stays
     * between SCREEN_WIDTH / 2 and 2160 - SCREEN_WIDTH / 2. Both vertical bounds are MAP_HEIGHT /
     * 2 = 640, so y is always forced to 640 and vertical panning has no effect.
     */
    protected void clampCamera() {
        mCamera.position.x = MathUtils.clamp(mCamera.position.x, 
        		Gdx.graphics.getWidth() / (float)Gdx.graphics.getHeight() / (3f / 4f) * CrashEgg.SCREEN_WIDTH / 2f, 
        		MAP_WIDTH - Gdx.graphics.getWidth() / (float)Gdx.graphics.getHeight() / (3f / 4f) * CrashEgg.SCREEN_WIDTH / 2f);
        mCamera.position.y = MathUtils.clamp(mCamera.position.y, MAP_HEIGHT / 2f, MAP_HEIGHT / 2f);
        // Puts the layout at the bottom-left corner of a view MAP_HEIGHT tall and aspect *
        // MAP_HEIGHT wide around the camera, so it stays still on screen; e.g. on a 1920 by 1080
        // screen with the camera at x = 1500, the layout goes to x = 1500 - 1.778 * 640 ≈ 362, y =
        // 0.
        mLevelLayout.setPosition(
        		mCamera.position.x - Gdx.graphics.getWidth() / (float)Gdx.graphics.getHeight() * MAP_HEIGHT / 2f, 
        		mCamera.position.y - MAP_HEIGHT / 2f);
    }

	/**
	 * Builds the 30 story markers in level order. Each view gets its level, its marker position in
	 * map units, the path points that lead to it from the previous marker and a final integer
	 * passed on to LevelStoryView. Level 0 has an empty path because no marker comes before it.
	 */
	public void initStoryLevels() {
		mLevelStoryViews.add(new LevelStoryView(
			mLevelKeeper.getStoryLevel(0),
			new Vector2(103, 18),
			new Vector2[]{},
			mGame, this, -30));
		
		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(1),
				new Vector2(255, 181),
				new Vector2[]{
					new Vector2(181, 88),
					new Vector2(213, 124),
					new Vector2(244, 159)
				},
				mGame, this, -40));
		
			mLevelStoryViews.add(new LevelStoryView(
					mLevelKeeper.getStoryLevel(2),
					new Vector2(355, 357),
					new Vector2[]{
						new Vector2(318, 253),
						new Vector2(342, 289),
						new Vector2(361, 331)
					},
					mGame, this, -80));
		
		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(3),
				new Vector2(315, 541),
				new Vector2[]{
					new Vector2(390, 436),
					new Vector2(387, 480),
					new Vector2(375, 520)
				},
				mGame, this, 50));
		
		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(4),
				new Vector2(147, 652),
				new Vector2[]{
					new Vector2(295, 601),
					new Vector2(264, 625),
					new Vector2(225, 645)
				},
				mGame, this, 30));

		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(5),
				new Vector2(36, 811),
				new Vector2[]{
					new Vector2(120, 709),
					new Vector2(84, 741),
					new Vector2(70, 780)
				},
				mGame, this, -90));
		
		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(6),
				new Vector2(156, 964),
				new Vector2[]{
					new Vector2(76, 898),
					new Vector2(90, 940),
					new Vector2(124, 969)
				},
				mGame, this, -195));

		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(7),
				new Vector2(364, 961),
				new Vector2[]{
					new Vector2(244, 994),
					new Vector2(288, 994),
					new Vector2(330, 988)
				},
				mGame, this, 0));

		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(8),
				new Vector2(549, 889),
				new Vector2[]{
					new Vector2(447, 976),
					new Vector2(492, 973),
					new Vector2(529, 954)
				},
				mGame, this, 35));
		
		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(9),
				new Vector2(664, 751),
				new Vector2[]{
					new Vector2(597, 862),
					new Vector2(610, 826),
					new Vector2(636, 796)
				},
				mGame, this, 180));

		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(10),
				new Vector2(849, 807),
				new Vector2[]{
					new Vector2(747, 784),
					new Vector2(784, 795),
					new Vector2(822, 808)
				},
				mGame, this, -25));
		
		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(11),
				new Vector2(1016, 928),
				new Vector2[]{
						new Vector2(928, 867),
						new Vector2(962, 892),
						new Vector2(996, 918)
				},
				mGame, this, -25));

		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(12),
				new Vector2(1208, 1002),
				new Vector2[]{
						new Vector2(1094, 974),
						new Vector2(1132, 994),
						new Vector2(1172, 1010)
				},
				mGame, this, -10));
		
		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(13),
				new Vector2(1394, 986),
				new Vector2[]{
					new Vector2(1288, 1038),
					new Vector2(1326, 1044),
					new Vector2(1370, 1036)
				},
				mGame, this, 15));
		
		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(14),
				new Vector2(1352, 817),
				new Vector2[]{
					new Vector2(1444, 958),
					new Vector2(1444, 920),
					new Vector2(1420, 886)
				},
				mGame, this, -30));

		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(15),
				new Vector2(1146, 724),
				new Vector2[]{
					new Vector2(1330, 822),
					new Vector2(1274, 800),
					new Vector2(1226, 781)
				},
				mGame, this, -15));
		
		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(16),
				new Vector2(958, 644),
				new Vector2[]{
					new Vector2(1120, 733),
					new Vector2(1082, 718),
					new Vector2(1042, 700)
				},
				mGame, this, -25));

		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(17),
				new Vector2(804, 520),
				new Vector2[]{
					new Vector2(934, 644),
					new Vector2(898, 622),
					new Vector2(864, 592)
				},
				mGame, this, -50));
		
		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(18),
				new Vector2(760, 326),
				new Vector2[]{
					new Vector2(790, 502),
					new Vector2(776, 460),
					new Vector2(776, 414)
				},
				mGame, this, 75));
		
		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(19),
				new Vector2(922, 218),
				new Vector2[]{
					new Vector2(810, 300),
					new Vector2(838, 264),
					new Vector2(882, 244)
				},
				mGame, this, -5));
		
		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(20),
				new Vector2(1108, 310),
				new Vector2[]{
					new Vector2(1006, 252),
					new Vector2(1052, 264),
					new Vector2(1092, 294)
				},
				mGame, this, -50));
		
		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(21),
				new Vector2(1224, 482),
				new Vector2[]{
					new Vector2(1168, 382),
					new Vector2(1192, 426),
					new Vector2(1210, 468)
				},
				mGame, this, 130));

		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(22),
				new Vector2(1418, 538),
				new Vector2[]{
					new Vector2(1290, 556),
					new Vector2(1330, 582),
					new Vector2(1392, 584)
				},
				mGame, this, -150));
		
		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(23),
				new Vector2(1540, 380),
				new Vector2[]{
					new Vector2(1494, 538),
					new Vector2(1516, 504),
					new Vector2(1536, 463)
				},
				mGame, this, 60));
		
		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(24),
				new Vector2(1656, 210),
				new Vector2[]{
					new Vector2(1588, 352),
					new Vector2(1608, 312),
					new Vector2(1636, 276)
				},
				mGame, this, 30));

		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(25),
				new Vector2(1815, 244),
				new Vector2[]{
					new Vector2(1728, 212),
					new Vector2(1772, 210),
					new Vector2(1806, 228)
				},
				mGame, this, -55));
		
		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(26),
				new Vector2(1922, 410),
				new Vector2[]{
					new Vector2(1872, 320),
					new Vector2(1892, 354),
					new Vector2(1916, 390)
				},
				mGame, this, 120));

		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(27),
				new Vector2(1950, 593),
				new Vector2[]{
					new Vector2(1976, 486),
					new Vector2(1996, 524),
					new Vector2(1992, 568)
				},
				mGame, this, 70));
		
		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(28),
				new Vector2(1898, 778),
				new Vector2[]{
					new Vector2(1962, 676),
					new Vector2(1936, 704),
					new Vector2(1920, 748)
				},
				mGame, this, 95));
		
		mLevelStoryViews.add(new LevelStoryView(
				mLevelKeeper.getStoryLevel(29),
				new Vector2(1956, 964),
				new Vector2[]{
					new Vector2(1922, 866),
					new Vector2(1930, 912),
					new Vector2(1954, 944)
				},
				mGame, this, 0));
		
        // Added after the backgrounds and before the egg, so the markers draw above the map and
        // below the egg.
        for (int i = 0; i < mLevelStoryViews.size; i++) {
    		mStage.addActor(mLevelStoryViews.get(i));
        }
	}
	
	/**
	 * Builds the 10 bonus markers. Each path is the branch walked from a story level out to the
	 * bonus marker, and it has more points than the three-point story paths. moveMainEgg finds
	 * that story level through the bonus level's getPrevLevel.
	 */
	public void initBonusLevels() {
		mLevelBonusViews.add(new LevelBonusView(
			mLevelKeeper.getBonusLevel(0),
			new Vector2(542, 578),
			new Vector2[]{
				new Vector2(428, 414),
				new Vector2(454, 440),
				new Vector2(474, 468),
				new Vector2(494, 498),
				new Vector2(516, 528),
				new Vector2(536, 558)
			},
			mGame, this));
		
		mLevelBonusViews.add(new LevelBonusView(
			mLevelKeeper.getBonusLevel(1),
			new Vector2(324, 1188),
			new Vector2[]{
				new Vector2(222, 1038),
				new Vector2(248, 1056),
				new Vector2(272, 1077),
				new Vector2(294, 1100),
				new Vector2(316, 1127),
				new Vector2(334, 1158)
			},
			mGame, this));
		
		mLevelBonusViews.add(new LevelBonusView(
			mLevelKeeper.getBonusLevel(2),
			new Vector2(688, 1043),
			new Vector2[]{
				new Vector2(690, 837),
				new Vector2(682, 872),
				new Vector2(675, 911),
				new Vector2(677, 947),
				new Vector2(685, 988),
				new Vector2(693, 1025)
			},
			mGame, this));
		
		mLevelBonusViews.add(new LevelBonusView(
			mLevelKeeper.getBonusLevel(3),
			new Vector2(1588, 1135),
			new Vector2[]{
				new Vector2(1473, 1011),
				new Vector2(1504, 1016),
				new Vector2(1535, 1033),
				new Vector2(1558, 1055),
				new Vector2(1579, 1082),
				new Vector2(1595, 1111)
			},
			mGame, this));
		
		mLevelBonusViews.add(new LevelBonusView(
			mLevelKeeper.getBonusLevel(4),
			new Vector2(1085, 474),
			new Vector2[]{
				new Vector2(1193, 701),
				new Vector2(1195, 667),
				new Vector2(1190, 635),
				new Vector2(1182, 604),
				new Vector2(1168, 572),
				new Vector2(1151, 543)
			},
			mGame, this));
		
		mLevelBonusViews.add(new LevelBonusView(
			mLevelKeeper.getBonusLevel(5),
			new Vector2(626, 73),
			new Vector2[]{
				new Vector2(738, 341),
				new Vector2(711, 322),
				new Vector2(693, 293),
				new Vector2(677, 263),
				new Vector2(677, 230),
				new Vector2(660, 195),
				new Vector2(655, 158)
			},
			mGame, this));
		
		mLevelBonusViews.add(new LevelBonusView(
			mLevelKeeper.getBonusLevel(6),
			new Vector2(1403, 126),
			new Vector2[]{
				new Vector2(1190, 343),
				new Vector2(1221, 356),
				new Vector2(1252, 370),
				new Vector2(1283, 376),
				new Vector2(1316, 378),
				new Vector2(1351, 373),
				new Vector2(1384, 363),
				new Vector2(1413, 341),
				new Vector2(1430, 314),
				new Vector2(1442, 280),
				new Vector2(1441, 244),
				new Vector2(1436, 205)
			},
			mGame, this));
		
		mLevelBonusViews.add(new LevelBonusView(
			mLevelKeeper.getBonusLevel(7),
			new Vector2(1391, 685),
			new Vector2[]{
				new Vector2(1489, 600),
				new Vector2(1518, 613),
				new Vector2(1545, 631),
				new Vector2(1566, 660),
				new Vector2(1575, 689),
				new Vector2(1570, 721),
				new Vector2(1551, 749),
				new Vector2(1521, 764),
				new Vector2(1490, 761),
				new Vector2(1463, 744)
			},
			mGame, this));
		
		mLevelBonusViews.add(new LevelBonusView(
			mLevelKeeper.getBonusLevel(8),
			new Vector2(1781, 49),
			new Vector2[]{
				new Vector2(1669, 187),
				new Vector2(1663, 153),
				new Vector2(1668, 119),
				new Vector2(1690, 91),
				new Vector2(1721, 78),
				new Vector2(1753, 69)
			},
			mGame, this));
		
		mLevelBonusViews.add(new LevelBonusView(
			mLevelKeeper.getBonusLevel(9),
			new Vector2(1720, 475),
			new Vector2[]{
				new Vector2(1931, 494),
				new Vector2(1915, 527),
				new Vector2(1895, 557),
				new Vector2(1865, 575),
				new Vector2(1833, 582),
				new Vector2(1802, 572),
				new Vector2(1777, 547)
			},
			mGame, this));

		for (int i = 0; i < mLevelBonusViews.size; i++) {
    		mStage.addActor(mLevelBonusViews.get(i));
        }
	}
	
    /**
     * Places the egg directly, without walking, on the marker of the given level; any level that
     * is not a LevelStory is looked up among the bonus views. Passing the current level again does
     * nothing, and the first call with a level always places the egg because mCurrLevel starts as
     * null.
     */
    public void setCurrenEggLevel(final Level currLevel) {
    	if (mCurrLevel != currLevel) {
        	mCurrLevel = currLevel;

        	if (currLevel instanceof LevelStory) {
        		mEggMain.setPosition(
        				mLevelStoryViews.get(mCurrLevel.mNumber).getLevelPointForMainEgg().x, 
        				mLevelStoryViews.get(mCurrLevel.mNumber).getLevelPointForMainEgg().y);
        	} else {
        		mEggMain.setPosition(
        				mLevelBonusViews.get(mCurrLevel.mNumber).getLevelPointForMainEgg().x, 
        				mLevelBonusViews.get(mCurrLevel.mNumber).getLevelPointForMainEgg().y);
        	}
    	}
	}

    /**
     * Walks the egg to the given level along the drawn paths, but only while the egg stands still,
     * so calls made during a walk are ignored. The waypoints lead from a bonus level back to its
     * story level, along the story chain to the target's story level, and then out along the bonus
     * branch when the target is a bonus level.
     */
    public void moveMainEgg(final Level level, final EggMain.OnArriveListener listener) {
    	if (mCurrLevel != level && mEggMain.getStatus() == EggMain.Status.STAY) {
        	mCameraStatus = CameraStatus.EGG;
        	
        	Array<Vector2> points = new Array<Vector2>();

        	Level iterateFromLevel = mCurrLevel;
        	// Leaving a bonus level first retraces its branch in reverse, so the story part of the
        	// walk starts from the story level the branch hangs off.
        	if (mCurrLevel instanceof LevelBonus) {
        		points.addAll(mLevelBonusViews.get(mCurrLevel.mNumber).getPathPointCoordsForMainEggReversed());
        		iterateFromLevel = mCurrLevel.getPrevLevel();
        	}

        	// A bonus target is reached through the story level before it, and that level's number
        	// bounds the story part of the walk.
        	Level iterateToLevel = level instanceof LevelStory ? level : level.getPrevLevel();
        	
        	if (iterateToLevel.mNumber > iterateFromLevel.mNumber) {
            	// Going forward, the path of level i already runs from i - 1 to i; e.g. from 2 to
            	// 4 gives path 3, point 3, path 4, point 4.
            	for (int i = iterateFromLevel.mNumber + 1; i <= iterateToLevel.mNumber; i++) {
            		points.addAll(mLevelStoryViews.get(i).getPathPointCoordsForMainEgg());
            		points.add(mLevelStoryViews.get(i).getLevelPointForMainEgg());
            	}        		
        	} else if (iterateToLevel.mNumber < iterateFromLevel.mNumber) {
        		// Going backward, paths are reversed and level points interleaved; e.g. from 5 to
        		// 2 gives reversed path 5, point 4, reversed path 4, point 3, reversed path 3,
        		// point 2.
        		points.addAll(mLevelStoryViews.get(iterateFromLevel.mNumber).getPathPointCoordsForMainEggReversed());
        		
        		for (int i = iterateFromLevel.mNumber - 1; i >= iterateToLevel.mNumber + 1; i--) {
            		points.add(mLevelStoryViews.get(i).getLevelPointForMainEgg());
        			points.addAll(mLevelStoryViews.get(i).getPathPointCoordsForMainEggReversed());
        		}
        		
        		points.add(mLevelStoryViews.get(iterateToLevel.mNumber).getLevelPointForMainEgg());
        	} else {
        		// The same story level at both ends, as when moving between a story level and its
        		// own bonus branch, needs only its marker point.
        		points.add(mLevelStoryViews.get(iterateToLevel.mNumber).getLevelPointForMainEgg());
        	}

        	if (level instanceof LevelBonus) {
        		points.addAll(mLevelBonusViews.get(level.mNumber).getPathPointCoordsForMainEgg());
        		points.add(mLevelBonusViews.get(level.mNumber).getLevelPointForMainEgg());
        	}
        	
            // mCurrLevel changes only on arrival; until then the STAY check above blocks any new
            // walk.
            mEggMain.walkPath(points, new EggMain.OnArriveListener() {
				@Override
				public void onArrive() {
					mCurrLevel = level;
					mCameraStatus = CameraStatus.FREE;
					if (listener != null) {
						listener.onArrive();
					}
				}
            });
    	} else if (level.isUnlocked() && mEggMain.getStatus() == EggMain.Status.STAY) {
    		mCameraStatus = CameraStatus.EGG;
    		if (listener != null) {
    			listener.onArrive();
    		}
    		
            mCameraStatus = CameraStatus.FREE;
    	}
    }
    
    @Override
    public void resize(int width, int height) {
        // Re-clamps after the viewport update because the bounds in clampCamera depend on the
        // screen's aspect ratio.
        mStage.getViewport().update(width, height);
        clampCamera();
    }
    
    @Override
    public void show() {
    	
    	// Only hides ads and starts the menu music; the stage and input processor are set up by
    	// setupStage, not here.
    	mGame.hideAd();
        SoundPlayer.getInstance().playMusicMenu();
    }
    
    @Override
    public void hide() {
    	
    }
    
    @Override
    public void pause() {
    	
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Only the stage is disposed; textures and atlases fetched from the shared asset manager
        // are not released here.
        mStage.dispose();
    }

    public void onLocaleChange() {

    }

    /**
     * Forwards to the overlay layout, which exists only after setupStage.
     */
    public void updateEnergy() {
		mLevelLayout.updateEnergy();
	}

    /**
     * Only sets a flag; render switches to the game mode menu on the next frame.
     */
    public void onBackKey() {
        mBackKeyPressed = true;
    }

    /**
     * Only sets a flag; render switches to the main menu on the next frame.
     */
    public void onMenuKey() {
	  	mMenuKeyPressed = true;
	}
}
