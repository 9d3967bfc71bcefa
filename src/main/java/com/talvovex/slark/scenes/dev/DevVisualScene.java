/*
 * Builds a stand-alone ECS world that shows one hero, unit or skill so its hitbox, animation
 * offsets and playback can be adjusted by keyboard and read on screen. requireResources and
 * requireAdditional load the shadow texture and the preview's own assets first; create then builds
 * the world, spawns the preview entity and installs the key handler. Each frame, update applies
 * held-key edits and steps the world unless paused, and render draws the world, moves the camera
 * and overlays text showing the current values. The key handler and update share pauseMode, which
 * switches between running freely, frozen and single-frame stepping.
 */
package com.talvovex.slark.scenes.dev;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talvovex.jarvis.log.Log;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.resources.ResourceHandle;
import com.talvovex.jarvis.scenes.Scene;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.AppContext;
import com.talvovex.slark.common.CommonConfig;
import com.talvovex.slark.common.PoolStats;
import com.talvovex.slark.components.AnimatorComponent;
import com.talvovex.slark.components.HitboxComponent;
import com.talvovex.slark.components.PendingSkillComponent;
import com.talvovex.slark.components.SpineAnimComponent;
import com.talvovex.slark.components.SpriteAnimComponent;
import com.talvovex.slark.components.TransformComponent;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.GameEntityFactory;
import com.talvovex.slark.ingame.GameManager;
import com.talvovex.slark.ingame.GameMode;
import com.talvovex.slark.ingame.GameSetup;
import com.talvovex.slark.ingame.model.GameParameters;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.LoadingScene;
import com.talvovex.slark.systems.AiSystem;
import com.talvovex.slark.systems.AttackSystem;
import com.talvovex.slark.systems.CameraFollowSystem;
import com.talvovex.slark.systems.CollisionSystem;
import com.talvovex.slark.systems.CooldownSystem;
import com.talvovex.slark.systems.DeadSystem;
import com.talvovex.slark.systems.DeathSystem;
import com.talvovex.slark.systems.DebugSystem;
import com.talvovex.slark.systems.EffectSystem;
import com.talvovex.slark.systems.FlipSystem;
import com.talvovex.slark.systems.GravitySystem;
import com.talvovex.slark.systems.HealthSystem;
import com.talvovex.slark.systems.MoveSystem;
import com.talvovex.slark.systems.MovementSystem;
import com.talvovex.slark.systems.NodePool;
import com.talvovex.slark.systems.NodeRecycleSystem;
import com.talvovex.slark.systems.ObjectPoolManager;
import com.talvovex.slark.systems.PickSystem;
import com.talvovex.slark.systems.ProjectileSystem;
import com.talvovex.slark.systems.RenderSystem;
import com.talvovex.slark.systems.SpawnSystem;
import com.talvovex.slark.systems.StateSystem;
import com.talvovex.slark.systems.StatusSystem;
import com.talvovex.slark.systems.ThinkSystem;
import com.talvovex.slark.systems.TimerSystem;
import com.talvovex.slark.systems.TurnSystem;
import com.talvovex.slark.uinew.UiFonts;
import com.talvovex.slark.utils.PreloadHelper;

/**
 * Scene that previews a single definition looked up by entityId, chosen by previewKind, with all
 * other game input left unset or empty.
 */
public class DevVisualScene extends Scene {

    // ===========================================================
    // Constants
    // ===========================================================

    public static enum PreviewKind {
        Hero,
        Unit,
        Skill
    }

    // ===========================================================
    // Fields
    // ===========================================================

    private final PreviewKind previewKind;
    /**
     * Key into AppContext.dynamicIndex; it is read both when preloading assets and when building
     * the world, so it must name a definition of the kind given by previewKind.
     */
    private final String entityId;

    private BitmapFont font;
    /**
     * Reused for every overlay line by clearing it with setLength(0), so no new builder is made
     * per frame.
     */
    private StringBuilder textBuilder = new StringBuilder();
    private OrthographicCamera camera;
    private Viewport viewport;

    private GameManager gameManager;
    private World world;
    private GameEntityFactory entityFactory;
    private NodePool nodePool;
    private ObjectPoolManager systemManager;
    private RenderSystem renderSystem;
    private CameraFollowSystem cameraFollow;

    /**
     * The entity that key edits, the overlay and the input handler all act on; it is set in
     * createWorld for every PreviewKind.
     */
    private Entity previewEntity;

    /**
     * Handle for the preview's assets; requireAdditional(true) assigns it, and createWorld passes
     * it to the entity factory, so it must be set before create runs.
     */
    protected ResourceHandle dynamicBag;

    // Negative: world runs, zero: paused, positive: number of frames left to step
    private int pauseMode;

    /**
     * Mouse position in world units, refreshed by mouseMoved and compared with the preview
     * entity's transform in the overlay.
     */
    private Vector3 mouseWorldPos;

    // ===========================================================
    // Constructors
    // ===========================================================

    public DevVisualScene(PreviewKind previewKind, String entityId) {
        this.previewKind = previewKind;
        this.entityId = entityId;

        // Starts negative so the world runs from the first frame.
        this.pauseMode = -1;
        this.mouseWorldPos = new Vector3();
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private void createWorld() {
        // ExtendViewport keeps the CommonConfig size as the minimum visible area; the update call
        // sizes it to the current window before the camera is taken from it.
        viewport = new ExtendViewport(CommonConfig.WIDTH_F, CommonConfig.HEIGHT_F);
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera = (OrthographicCamera) viewport.getCamera();

        GameParameters gameParameters = new GameParameters();
        // Seeding from the clock gives a different random sequence on each launch.
        gameParameters.randomSeed = System.currentTimeMillis();
        gameManager = new GameManager(GameMode.Normal, gameParameters,
                null, Side.Left, null);

        world = new World(true);

        entityFactory = new GameEntityFactory(gameManager,
                world, dynamicBag, new UpgradeData(),
                new UpgradeData(), new DynamicIndex.UpgradeDefinition[0],
                new DynamicIndex.UpgradeDefinition[0]);

        systemManager = new ObjectPoolManager();
        // This pool manager is what update later calls recycle() on and dispose calls
        // recycleAllCreated() on.
        world.setManager(systemManager);

        // Node range spans one screen width to each side of the origin, where the preview entities
        // are placed.
        nodePool = new NodePool(-CommonConfig.WIDTH_F, CommonConfig.WIDTH_F);

        renderSystem = new RenderSystem(gameManager, camera, batch);
        // The shadow region comes from the scene's base bag, loaded by requireResources.
        renderSystem.setShadowRenderPlugin(
                new RenderSystem.ShadowPlugin(
                        bag.get(AppContext.r.shadow, TextureRegion.class)));

        cameraFollow = new CameraFollowSystem(camera);

        // Systems are added in this order, which Artemis also uses as their processing order
        // within world.process().
        world.setSystem(new StateSystem());
        world.setSystem(new HealthSystem());
        world.setSystem(new MoveSystem());
        world.setSystem(new GravitySystem());
        world.setSystem(new ThinkSystem());
        world.setSystem(new DeathSystem());
        world.setSystem(new AiSystem(gameManager, entityFactory,
                nodePool));
        world.setSystem(new MovementSystem(gameManager, nodePool));
        world.setSystem(new EffectSystem(gameManager, entityFactory));
        world.setSystem(new ProjectileSystem(gameManager,
                nodePool));
        // The node pool is also a system, added after the systems that use it are created.
        world.setSystem(nodePool);
        world.setSystem(new AttackSystem(gameManager));
        world.setSystem(new NodeRecycleSystem(nodePool));
        world.setSystem(new TurnSystem(gameManager, null, entityFactory,
                nodePool));
        world.setSystem(new TimerSystem());
        world.setSystem(new FlipSystem());
        world.setSystem(new PickSystem(new GameSetup(Side.Left,
                new PickData(null, null, null))));
        world.setSystem(new StatusSystem());
        world.setSystem(new CooldownSystem());
        world.setSystem(new DeadSystem());
        world.setSystem(new SpawnSystem(gameManager));
        world.setSystem(new CollisionSystem());
        world.setSystem(new DebugSystem(null));
        world.setSystem(renderSystem);
        // Registered as passive, so world.process() skips it; render calls its process() itself
        // every frame, even while the world is paused.
        world.setSystem(cameraFollow, true);
        // Systems must be initialized before the factory is initialized and before any entity is
        // created below.
        world.initialize();

        entityFactory.initialize();

        if (previewKind == PreviewKind.Hero) {
            DynamicIndex.HeroDefinition hero = AppContext.dynamicIndex
                    .getHero(entityId);
            previewEntity = entityFactory.createHero(hero,
                    gameManager.getPlayerSide(),
                    TransformComponent.create(0, 0, 20));

            // Extra heroes line up to the right at x = (i + 1) * 200, so the first is at 200 and
            // the second at 400, for side-by-side comparison; they are not tracked, so keys and
            // the overlay affect only previewEntity.
            if (CommonConfig.DEV_TEST_VISUAL_HERO_SHOW_COMPARE_LIST) {
                for (int i = 0; i < CommonConfig.DEV_TEST_VISUAL_HEROES_COMPARE_LIST.length; i++) {
                    String heroId = CommonConfig.DEV_TEST_VISUAL_HEROES_COMPARE_LIST[i];
                    DynamicIndex.HeroDefinition h = AppContext.dynamicIndex
                            .getHero(heroId);
                    Entity e = entityFactory.createHero(h,
                            gameManager.getPlayerSide(),
                            TransformComponent.create((i + 1) * 200, 0, 20));
                    // Each entity has pooling turned off and is only added to the world after it
                    // is fully built.
                    e.setAllowPooling(false);
                    e.addToWorld();
                }
            }
        } else if (previewKind == PreviewKind.Unit) {
            DynamicIndex.UnitDefinition unit = AppContext.dynamicIndex.getUnit(entityId);
            previewEntity = entityFactory.createUnit(unit,
                    gameManager.getPlayerSide(),
                    TransformComponent.create(0, 0, 26));
        } else if (previewKind == PreviewKind.Skill) {
            DynamicIndex.SkillDefinition skill = AppContext.dynamicIndex
                    .getSkill(entityId);
            // A bare entity, created but never added to the world, is passed to createSkill as the
            // skill's source.
            Entity srcEntity = world.createEntity();
            previewEntity = entityFactory.createSkill(skill,
                    gameManager.getPlayerSide(),
                    srcEntity,
                    TransformComponent.create(0, 0, 20),
                    null, true, null, 0, null);
        }
        // With pooling off, the preview entity keeps its identity.
        previewEntity.setAllowPooling(false);
        previewEntity.addToWorld();
    }

    private void applyDebugKeys(float delta) {
        // Once the preview entity is no longer available, held keys do nothing.
        if (!previewEntity.isAvailable()) return;

        Input input = Gdx.input;
        TransformComponent tc = previewEntity
                .getComponent(TransformComponent.class);
        HitboxComponent hc = previewEntity
                .getComponent(HitboxComponent.class);
        SpriteAnimComponent sac = previewEntity
                .getComponent(SpriteAnimComponent.class);
        SpineAnimComponent spineAnim = previewEntity
                .getComponent(SpineAnimComponent.class);

        // Held keys act once per frame, so each step of 0.5 adds up with the frame rate; at 60
        // frames a second, holding W for one second raises the hitbox center by 30 units.
        if (input.isKeyPressed(Input.Keys.W)) hc.relativeCenterY += 0.5f;
        if (input.isKeyPressed(Input.Keys.S)) hc.relativeCenterY -= 0.5f;
        if (input.isKeyPressed(Input.Keys.D)) hc.relativeCenterX += 0.5f;
        if (input.isKeyPressed(Input.Keys.A)) hc.relativeCenterX -= 0.5f;

        if (input.isKeyPressed(Input.Keys.E)) hc.halfWidth += 0.5f;
        if (input.isKeyPressed(Input.Keys.Q)) hc.halfWidth -= 0.5f;
        if (input.isKeyPressed(Input.Keys.R)) hc.halfHeight += 0.5f;
        if (input.isKeyPressed(Input.Keys.F)) hc.halfHeight -= 0.5f;

        // The sprite origin and the Spine offset change with opposite signs for the same arrow
        // key.
        if (input.isKeyPressed(Input.Keys.UP)) {
            if (sac != null) sac.originY -= 0.5f;
            if (spineAnim != null) spineAnim.dy += 0.5f;
        }
        if (input.isKeyPressed(Input.Keys.DOWN)) {
            if (sac != null) sac.originY += 0.5f;
            if (spineAnim != null) spineAnim.dy -= 0.5f;
        }
        if (input.isKeyPressed(Input.Keys.RIGHT)) {
            if (sac != null) sac.originX -= 0.5f;
            if (spineAnim != null) spineAnim.dx += 0.5f;
        }
        if (input.isKeyPressed(Input.Keys.LEFT)) {
            if (sac != null) sac.originX += 0.5f;
            if (spineAnim != null) spineAnim.dx -= 0.5f;
        }

        // delta * 360 gives one full turn per second of holding; with delta = 0.016 each frame
        // adds 5.76 degrees.
        if (input.isKeyPressed(Input.Keys.CONTROL_LEFT)) tc.rotation += delta * 360;
        if (input.isKeyPressed(Input.Keys.CONTROL_RIGHT)) tc.rotation -= delta * 360;

        // The camera is moved by hand ten units per frame; render updates its matrices afterwards.
        if (input.isKeyPressed(Input.Keys.J)) camera.position.x += 10;
        if (input.isKeyPressed(Input.Keys.L)) camera.position.x -= 10;
        if (input.isKeyPressed(Input.Keys.K)) camera.position.y += 10;
        if (input.isKeyPressed(Input.Keys.I)) camera.position.y -= 10;
    }

    private void drawDebugInfo() {
        float x, y;
        // Anchors text 10 units right of and 25 units above the bottom-left corner of a
        // CommonConfig-sized view centered on the camera, so the overlay moves with the camera;
        // each later line sits 30 units higher.
        x = -CommonConfig.WIDTH_F / 2 + 10 + camera.position.x;
        y = -CommonConfig.HEIGHT_F / 2 + 25 + camera.position.y;

        font.setColor(Color.BLACK);
        batch.begin();
        textBuilder.setLength(0);
        HitboxComponent hc = previewEntity.getComponent(HitboxComponent.class);
        if (hc != null) {
            textBuilder.append("Hitbox: ");
            // Width and height are shown as full sizes, so halfWidth 12.5 prints as 25.0.
            textBuilder.append("center_x: ")
                    .append(TextFormat.niceFloat(hc.relativeCenterX, 1))
                    .append(", center_y: ")
                    .append(TextFormat.niceFloat(hc.relativeCenterY, 1))
                    .append(", width: ")
                    .append(TextFormat.niceFloat(hc.halfWidth * 2, 1))
                    .append(", height: ")
                    .append(TextFormat.niceFloat(hc.halfHeight * 2, 1));
            font.draw(batch, textBuilder, x, y);
        }

        textBuilder.setLength(0);
        SpriteAnimComponent sac = previewEntity.getComponent(SpriteAnimComponent.class);
        SpineAnimComponent spineAnim = previewEntity.getComponent(SpineAnimComponent.class);
        if (sac != null) {
            textBuilder.append("Animation: ");
            // The sprite origin is shown as a fraction of the frame: originX 32 with frameWidth 64
            // prints 0.50.
            textBuilder
                    .append("center_x: ")
                    .append(TextFormat.niceFloat(sac.originX / sac.frameWidth, 2))
                    .append(", center_y: ")
                    .append(TextFormat.niceFloat(sac.originY / sac.frameHeight, 2));
            font.draw(batch, textBuilder, x, y + 30);
        } else if (spineAnim != null) {
            textBuilder.append("Spine Animation: ");
            textBuilder
                    .append("dx: ")
                    .append(spineAnim.dx)
                    .append(", dy: ")
                    .append(spineAnim.dy);
            font.draw(batch, textBuilder, x, y + 30);
        }

        textBuilder.setLength(0);
        // The condition holds only when pauseMode is exactly zero, so a pending single step still
        // shows play.
        textBuilder.append("World: ").append(pauseMode == 0 ? "pause" : "play");
        font.draw(batch, textBuilder, x, y + 60);

        if (previewEntity != null && previewEntity.isAvailable()) {
            TransformComponent tc = previewEntity
                    .getComponent(TransformComponent.class);
            textBuilder.setLength(0);
            // The mouse offset from the entity's transform is truncated to whole units, which
            // helps read off positions relative to the entity.
            textBuilder.append("Relative position: x = ")
                    .append((int) (mouseWorldPos.x - tc.x.get()))
                    .append(", y = ")
                    .append((int) (mouseWorldPos.y - tc.y.get()));
            font.draw(batch, textBuilder, x, y + 90);
        }
        batch.end();
        font.setColor(Color.WHITE);
    }

    // ===========================================================
    // Implementing methods
    // ===========================================================

    @Override
    public boolean back() {
        // Back leaves the application entirely instead of returning to another scene.
        Gdx.app.exit();
        return true;
    }

    @Override
    public void create() {
        // The world must be built before the input handler is added, because the handler reads
        // previewEntity.
        font = UiFonts.getNormal();
        createWorld();

        // Added first, so this handler sees key and mouse events before the scene's other
        // processors.
        addInputProcessorFirst(new InputAdapter() {

            // Speed passed to the animator; changing it affects only the next animation started
            // from the numpad.
            private float animSpeed = 0.5f;

            @Override
            public boolean keyUp(int keycode) {
                if (keycode == Keys.SPACE) {
                    TransformComponent tc = previewEntity
                            .getComponent(TransformComponent.class);
                    if (tc != null) {
                        tc.flipX = !tc.flipX;
                    }
                    // SPACE is consumed; most other branches fall through and return false, so
                    // later processors still see those keys.
                    return true;
                }
                else if (keycode == Keys.Z) {
                    TransformComponent tc = previewEntity
                            .getComponent(TransformComponent.class);
                    if (tc != null) {
                        tc.rotation = 0;
                    }
                    return false;

                } else if (previewKind == PreviewKind.Hero
                        && keycode >= Keys.NUM_1 && keycode <= Keys.NUM_4) {
                    PendingSkillComponent sc = previewEntity
                            .getComponent(PendingSkillComponent.class);
                    if (sc != null) {
                        // NUM_1 to NUM_4 map to skill slots 0 to 3, so NUM_3 queues slot 2; this
                        // branch applies only to heroes, and the same keys do nothing for other
                        // kinds.
                        sc.setPending(keycode - Keys.NUM_1);
                    }
                    return true;

                } else if (keycode == Keys.X) {
                    TransformComponent tc = previewEntity
                            .getComponent(TransformComponent.class);
                    if (tc != null) {
                        tc.x.set(0);
                        tc.y.set(0);
                    }
                } else if ((previewKind == PreviewKind.Hero || previewKind == PreviewKind.Unit)
                        && (keycode >= Keys.NUMPAD_1 && keycode <= Keys.NUMPAD_4)) {
                    AnimatorComponent ac = previewEntity
                            .getComponent(AnimatorComponent.class);
                    if (ac != null) {
                        // Idle and walk loop; attack and die use the play call without a play
                        // mode.
                        switch (keycode) {
                        case Keys.NUMPAD_1:
                            ac.play("idle", animSpeed,
                                    AnimatorComponent.PlayMode.Loop);
                            break;
                        case Keys.NUMPAD_2:
                            ac.play("walk", animSpeed,
                                    AnimatorComponent.PlayMode.Loop);
                            break;
                        case Keys.NUMPAD_3:
                            ac.play("attack", animSpeed);
                            break;
                        case Keys.NUMPAD_4:
                            ac.play("die", animSpeed);
                            break;
                        }
                    }
                } else if (keycode == Keys.PLUS) {
                    animSpeed += 0.1f;
                } else if (keycode == Keys.MINUS) {
                    animSpeed -= 0.1f;
                    // Keeps the speed positive: 0.1 minus 0.1 gives 0, which is raised back to
                    // 0.1.
                    if (animSpeed <= 0) animSpeed = 0.1f;
                } else if (keycode == Keys.P) {
                    // P toggles between running (-1) and frozen (0); pressed during a pending step
                    // (1), it freezes.
                    if (pauseMode == 0) {
                        pauseMode = -1;
                    } else {
                        pauseMode = 0;
                    }
                } else if (keycode == Keys.O) {
                    // O requests exactly one world step; update runs one frame and counts back
                    // down to 0.
                    pauseMode = 1;
                }
                return false;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                // Unprojecting through the camera converts window pixels, with y pointing down,
                // into world coordinates.
                camera.unproject(mouseWorldPos.set(screenX, screenY, 0));
                return false;
            }
        });
    }

    @Override
    public void dispose() {
        // Teardown ends the game, returns pooled objects and nodes, logs pool and entity reuse
        // counts, then releases the preview's assets.
        gameManager.terminateGame();
        systemManager.recycleAllCreated();
        nodePool.recycleAllNodes();

        PoolStats.debugPools();
        Log.debug("Entities: real created ",
                world.getEntityManager().getTotalRealCreated(),
                ", reused ", world.getEntityManager().getTotalReused());
        // Only the dynamic bag is disposed here; the shadow resource came from the base bag.
        dynamicBag.dispose();
    }

    @Override
    public void render() {
        // A light grey background keeps black overlay text and dark sprites readable.
        Gdx.gl.glClearColor(0.8f, 0.8f, 0.8f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Update camera
        camera.update();
        // The camera must be updated before its combined matrix is given to the batch, or the
        // frame would use last frame's position.
        batch.setProjectionMatrix(camera.combined);

        // Render here
        batch.setColor(Color.WHITE);
        batch.begin();
        // Drawing is done here instead of in world.process(), so the world stays visible while
        // paused.
        renderSystem.render();
        batch.end();

        // Update camera follow system
        cameraFollow.process();
        // The overlay opens its own batch pass, so it must come after batch.end() above.
        drawDebugInfo();
    }

    @Override
    public float requireAdditional(boolean start) {
        // Called repeatedly while loading; only the first call, with start true, builds the
        // resource group and registers it, and every call advances loading and reports progress.
        if (start) {
            ResourceGroup rg = new ResourceGroup();
            if (previewKind == PreviewKind.Hero) {
                DynamicIndex.HeroDefinition h = AppContext.dynamicIndex
                        .getHero(entityId);
                PreloadHelper.heroInGame(rg, h);
                // Compare-list heroes are preloaded whether or not
                // DEV_TEST_VISUAL_HERO_SHOW_COMPARE_LIST is set.
                for (int i = 0; i < CommonConfig.DEV_TEST_VISUAL_HEROES_COMPARE_LIST.length; i++) {
                    String heroId = CommonConfig.DEV_TEST_VISUAL_HEROES_COMPARE_LIST[i];
                    h = AppContext.dynamicIndex
                            .getHero(heroId);
                    PreloadHelper.heroInGame(rg, h);
                }
            } else if (previewKind == PreviewKind.Unit) {
                DynamicIndex.UnitDefinition u = AppContext.dynamicIndex
                        .getUnit(entityId);
                PreloadHelper.unitInGame(rg, u);
            } else if (previewKind == PreviewKind.Skill) {
                DynamicIndex.SkillDefinition s = AppContext.dynamicIndex
                        .getSkill(entityId);
                PreloadHelper.skillInGame(rg, s);
            }
            dynamicBag = AppContext.dynamicManager.add(rg);
        }
        dynamicBag.update();
        return dynamicBag.getLoadRatio();
    }

    @Override
    public LoadingScene requireLoadingScene() {
        // A new loading scene is made on each call.
        return new LoadingScene();
    }

    @Override
    public ResourceHandle requireResources() {
        // Only the shadow texture is needed up front; per-entity assets come through
        // requireAdditional.
        ResourceGroup rg = new ResourceGroup();
        rg.add(AppContext.r.shadow);
        return AppContext.resourceManager.add(rg);
    }

    @Override
    public void update(float delta) {
        // Key edits apply even while paused, so values can be tuned on a frozen frame.
        applyDebugKeys(delta);
        // The world steps when running or when a step is pending; with pauseMode 1 it processes
        // once and drops to 0.
        if (pauseMode != 0) {
            world.setDelta(delta);
            world.process();
            // Pool recycling follows each processed frame and is skipped while frozen.
            systemManager.recycle();
            if (pauseMode > 0) pauseMode--;
        }
    }

}
