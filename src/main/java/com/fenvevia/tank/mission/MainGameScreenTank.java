/*
 * Runs one level of a tank game on libGDX, acting as Game, Screen, input processor and gesture
 * listener. The constructor loads shared art, sounds and HUD buttons; create() builds everything
 * tied to one map and must run before show() or render(), and a restart is dispose() then create()
 * on this same object. Each frame render() draws the map, then by the state code etatjeu (0 help
 * card, 1 ready, 2 playing, 3 paused, 4 lost, 5 and 6 won, 7 to menu, 8 reload) updates shots,
 * hazards, enemies, boss, player path, HUD and camera. Input callbacks only store requests that
 * render() consumes.
 */
package com.fenvevia.tank.mission;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.maps.tiled.tiles.AnimatedTiledMapTile;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import java.util.HashSet;
import java.util.Set;

import static com.badlogic.gdx.scenes.scene2d.Touchable.disabled;
import static com.badlogic.gdx.scenes.scene2d.Touchable.enabled;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.touchable;

public class MainGameScreenTank extends Game implements Screen, InputProcessor, GestureDetector.GestureListener {

    /**
     * Track picked by create() for this map and set to loop. It is static so it outlives the
     * per-level rebuild, and pause(), resume(), the music toggle and the state 7 exit all act on
     * whatever it holds.
     */
    static Music laMusique;
    static boolean chargeeunefois = false;

    TankMission game;
    /**
     * Seconds until the next call to TankMission.actionResolver.showOrLoadInterstital(). render()
     * subtracts each frame's delta, and create() makes the call and reloads dureetimerinterst only
     * when it finds the value below zero, so the call happens at a level start at least 60 s of
     * play after the previous one.
     */
    float timerinterst;
    GlyphLayout gly ;

    private OrthographicCamera camera;
    private OrthogonalTiledMapRenderer renderer;
    private SpriteBatch spriteBatch, spriteBatch2;
    /**
     * Camera centre in world pixels and an unscaled zoom. render() sets camera.zoom to
     * lezoom/densite every frame, so other code changes lezoom and cameray rather than the camera
     * itself. Only cameray moves during play; camerax stays at the map's horizontal centre.
     */
    private float camerax, cameray, lezoom;
    private TiledMap map;
    String achi;


    /**
     * emp and emp2 are countdowns driving two red rings. emp starts at 8 from a pickup and sweeps
     * out from the player; emp2 starts at 3 where an energy ball burst (explox, exploy). Both drop
     * by 5 per second, but only while etatjeu is 2.
     */
    float emp, emp2, precedentanglecam, precedentx, precedenty;
    MapProperties proper = new MapProperties();
    TextureRegion canon, check, credits, etoile, etoile4, suite, explo1, explo2, explo3, explo4, explo5, fumee,famille, help,
    		musique, musiqueoff, pause, point, sasd, sasg, energyball,
    		restart, sound, soundoff, start, stop, obus,
    		tankbase, tankboule, eclat1, eclat2, eclat3, logo;
    Texture texturePapier;
	TextureRegion textureregionPapier;
    Texture textureBoss;
  	TextureRegion textureregionBoss;
  	TextureRegion TwitterButton;
  	Sound bonusson, boutonson, etoileson, crack, teleport, gagne, sauve, alert, perd, explosion;
    /**
     * touchemp2 becomes true once the current emp2 ring has hurt the player, so one burst deals
     * its damage only once; it is cleared whenever a new burst starts.
     */
    boolean touchemp2, recentre;
    public BitmapFont fonttank;
    /**
     * Size of the left door region; render() draws both tunnel door halves with this width and
     * height.
     */
    int sasw, sash;

    //carte chargée
    int carteheight, cartewidth;
    /**
     * Cells a tank may enter, column-major with index carteheight*x+y. Only cells whose tile has a
     * route property start true, and destroyed TNT or glass sets its cell true. The A* check,
     * tentedeplace() and the diagonal rule all read it.
     */
    boolean cartepath[];
    /**
     * Same layout as cartepath but for shots: geretir() bounces a shot off any false cell and
     * lignetir() treats a false cell as blocking sight. Every write in this class sets both arrays
     * together.
     */
    boolean cartepathtirs[];
    private TiledMapTileLayer layer;
    /**
     * Path finder sized to the map; create() overrides isValid so a cell counts only if cartepath
     * allows it and no visible enemy stands on it.
     */
    public AstarTank astar;
    MapObjects objects;
    TiledMapTileLayer.Cell cell;
    Array<StaticTiledMapTile>[] animatedTiles;
    Array<AnimatedTiledMapTile> animatedTilesInScene;

    public float timer;
    float timerfin, timermain, timermainb;

    float versanglecam;
    float anglecam, anciencamerax, anciencameray;
    int tilex, tiley;

    /**
     * ipath is the offset of the next step inside path, which holds x,y pairs read from the end: a
     * step's x sits at path.size-ipath-2 and its y at path.size-ipath-1, and ipath grows by 2 per
     * step taken. ipathaffiche repeats that walk when drawing markers or scanning the route.
     */
    int destix, destiy, ipath, ipathaffiche;
    IntArray path, pathaffiche;

    /**
     * destidroitex/y is the cell under the dragging finger, the goal render() plans toward when
     * geremouvement is set.
     */
    int destidroitex, destidroitey, destinationx, destinationy;

    /**
     * xp, yp is the player's logical cell. It is set to the next step before the move animation
     * starts, so triggers and enemy checks see the cell being entered. destivalidex/y is the last
     * goal the path finder accepted, and precedentxp/yp the cell the tank left.
     */
    int yp, xp, destivalidex, destivalidey, precedentxp, precedentyp;

    int versarretnumero, versecolenumero;
    float gotocamerax, gotocameray;

    /**
     * boutondrag is the pointer index that started a drag near the tank, 21 meaning none; 21 is
     * also the length of tapx and tapy, which gives pointer indexes 0 to 20 a slot. afficheaide
     * counts help pages still to show. nombreetoiletank counts stars picked up this run; nbetoiles
     * holds the stored best.
     */
    int boutondrag, angle, decalx, decaly, indexmouvement, tirindex, tirindexen, eclatindex, exploindex,
            totalinnocents, totalbonus, totalenemy, totalsouterrain, totaltnt, totalverre, afficheaide, nbetoiles,
            nombreetoiletank, xbloque, ybloque, scoreobus, scoretank, dureepartie, etatjeu, etoilechemin, futureangle;
    /**
     * Hit box of a tank relative to its group position: a square 1.2 times the scaled base,
     * centred on the unscaled base centre. create() computes it once for the player and every
     * enemy reuses it, since all tanks share scale ratiox.
     */
    float timeranim, decalgauche, decaldroite, decalhaut, decalbas;
    /**
     * timertouche stores timer at the last touchDown. touchUp() fires a shot only when released
     * within 0.3 s of it, and moves it back by one second when the finger slid too far.
     */
    float timertouche, timertext, timerstop, timertapped, zoommax, explox, exploy, timeretoile;
    private float ancienzoom;
    float ratiox, ratioy, stockrotate, ancienanglecam;
    int fenetreh, fenetrew;
    /**
     * densite starts as the platform density and create() rescales it for very narrow or very wide
     * screens; every zoom and camera margin is divided by it.
     */
    float debutx, debuty, deltamouv, densite, vitesse, zoombase, recordtemps;
    public float zoomideal;
    TiledMapTile tilevide;
    String alerte, alerte2, letextebd2, letextehg, txtrecordtemps;
    /**
     * zoomeffetinverse makes render() ease lezoom toward ancienzoom. destteleport marks a teleport
     * jump already applied to xp, yp but not yet animated; precedentteleport tells that the last
     * move was a teleport. geremouvement asks render() to plan a path to destidroitex/y. tirtriple
     * turns every player shot into three.
     */
    boolean pausediscrete, debutdragok, zoomeffetinverse, zoomeffet, destteleport, precedentteleport, geremouvement,
            boutononoff, tempsecoule, tirtriple;
    Texture tableauvisages, tableauvisagescris;
    Texture[] textureAide;
    Texture textureMainb;
    TextureRegion[] textureregionAide;
    TextureRegion textureregionMainb;

    /**
     * precedentmusique remembers which track the previous create() on this object used. A restart
     * of the same kind of level keeps the open Music, while a switch between boss and normal maps
     * disposes it and opens the other file.
     */
    Music Musique1, Musique2, precedentmusique;
    public Color lacouleur;
    Stage stage, hud;
    InputMultiplexer multiplexer;
    Matrix4 mx4;
    ShapeRenderer shapeRenderer;
    SequenceAction sequence, sequencebounce;
    Set<String> set;
    Vector2 distance, vectormenuslide;
    float[] tapx, tapy;
    float[] typetourelle;
    int[] positiontourellex, positiontourelley;

    /**
     * Tanks are Groups of a black cannon shadow, a base, a turret dome and a cannon. The enemy
     * tables are parallel, as are the boss tables, so index i in each refers to the same tank or
     * turret.
     */
    TankBase tankBase;
    TankBoule tankBoule;
    TankCanon tankCanon;
    TankCanonNoir tankCanonNoir;
    TankGroup tankGroup;
    TankBase[] enemyBaseTab;
    TankBoule[] enemyBouleTab;
    TankCanonNoir[] enemyCanonNoirTab;
    TankCanon[] enemyCanonTab;
    TankGroup[] enemyGroupTab;
    BossBase bossBase;
    TankBoule[] bossBouleTab;
    TankCanonNoir[] bossCanonNoirTab;
    TankCanon[] bossCanonTab;
    BossGroup bossGroup;
    BossTourelle[] bossTourelleTab;
    /**
     * Fixed pools of actors reused round robin through tirindex, tirindexen, exploindex and
     * eclatindex; taking a slot simply overwrites whatever it was showing.
     */
    TirTank[] tirTankEnTab, tirTankTab;
    Eclat[] eclatTab;
    Explosion[] explosionTab;
    Fumee[] fumeeTab;
    Souterrain[] souterrainTab;
    Tnt[] tntTab;
    Verre[] verreTab;

    // deplacement en x et en y pour chaque indice de mouvement
    int[] mouvementx = {0, 0, 0, -1, 0, 1, 1, 0, -1, 0, 0, 0, 1, 0, -1, -1, 0, 1, 0};
    /**
     * Both arrays sum to zero over their 19 entries. After one full cycle of boss moves, two tiles
     * per nonzero entry, the boss is back where it started.
     */
    int[] mouvementy = {-1, 0, -1, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Reload value of timerinterst, in seconds.
     */
    final float dureetimerinterst = 60.0F;
    final int nbetoile = 16;
    /**
     * Pool sizes: player shots, enemy and boss shots, explosions and shards. exploseeclat() takes
     * 8 shards per burst, so 256 covers 32 bursts before slots are reused.
     */
    final int nbtir = 96;
    final int nbtiren = 32;
    final int nbexplo = 64;
    final int nbeclat = 256;
    boolean enroute = false, danspinch = false, danspan = false;
    float vitesseorigine = 0.4F;
    /**
     * Steps a shot may take before it vanishes. With the 8 pixel step set in lancetir() that is
     * 800 world pixels; energy balls burst earlier, after 50 steps.
     */
    final int distancetirmax = 100;
    boolean rotate = false, retourarret = false;
    /**
     * Easing rate used by render() as 1-1/(1+zoomspeed*delta) of the remaining gap per frame. The
     * slow value 3 at 60 fps gives 0.05, so about 4.8 percent of the gap closes each frame.
     */
    int zoomspeednormal = 15, zoomspeedlent = 3, zoomspeed = zoomspeedlent;
    /**
     * peutsuivre lets the camera follow the tank vertically. Dragging or panning clears it, and
     * ending a drag or teleporting sets it.
     */
    boolean peutsuivre = false;
    int attenteanim = 30;

    Etoile4Actor[] etoile4ActorTab;
    Etoile4Actor[] etoile4ActorgTab;
    EtoileActor recordActorTemps, etoileGaucheActor, etoileMilieuActor, etoileDroiteActor;
    private BoutonActor pauseActor, restartActor, checkActor, twitterActor, stopActor, startActor, soundActor, musiqueActor;

	/**
	 * Loads what survives level restarts: atlas regions from game.myTextures, two standalone
	 * textures, the sound effects, the font and the HUD button and star actors. The actor
	 * constructors read these regions, so region loading has to stay above them. create() later
	 * re-adds these same actors to each new stage.
	 */
	public MainGameScreenTank(TankMission game) {

        this.game = game;
        timerinterst = 0f;
        gly = new GlyphLayout();

        canon = game.myTextures.findRegion("canon");
        check = game.myTextures.findRegion("check");
        credits = game.myTextures.findRegion("credits");
        etoile = game.myTextures.findRegion("etoile");
        etoile4 = game.myTextures.findRegion("etoile4");
        suite = game.myTextures.findRegion("suite");
        explo1 = game.myTextures.findRegion("explo1");
        explo2 = game.myTextures.findRegion("explo2");
        explo3 = game.myTextures.findRegion("explo3");
        explo4 = game.myTextures.findRegion("explo4");
        explo5 = game.myTextures.findRegion("explo5");        
        help = game.myTextures.findRegion("help");
        musique = game.myTextures.findRegion("musique");
        musiqueoff = game.myTextures.findRegion("musiqueoff");
        pause = game.myTextures.findRegion("pause");
        point = game.myTextures.findRegion("point");
        sasd = game.myTextures.findRegion("sasd");
        sasg = game.myTextures.findRegion("sasg");
        fumee = game.myTextures.findRegion("fumee");
        energyball = game.myTextures.findRegion("energyball");
        famille = game.myTextures.findRegion("famille");
        restart = game.myTextures.findRegion("restart");
        sound = game.myTextures.findRegion("sound");
        soundoff = game.myTextures.findRegion("soundoff");
        start = game.myTextures.findRegion("start");
        stop = game.myTextures.findRegion("stop");
        obus = game.myTextures.findRegion("obus");
        tankbase = game.myTextures.findRegion("tankbase");
        tankboule = game.myTextures.findRegion("tankboule");
        eclat1 = game.myTextures.findRegion("eclat1");
        eclat2 = game.myTextures.findRegion("eclat2");
        eclat3 = game.myTextures.findRegion("eclat3");
        // Standalone textures: the paper card behind level messages and the boss image, whose
        // pixel data BossBase also reads for collision.
        texturePapier = new Texture(Gdx.files.internal("papier.png"));
        textureregionPapier = new TextureRegion(texturePapier);
        textureBoss = new Texture(Gdx.files.internal("boss.png"));
        textureregionBoss = new TextureRegion(textureBoss);
        TwitterButton = game.myTextures.findRegion("TwitterButton");

        bonusson = Gdx.audio.newSound(Gdx.files.internal("bonus.ogg"));
        boutonson = Gdx.audio.newSound(Gdx.files.internal("bouton.ogg"));
        etoileson = Gdx.audio.newSound(Gdx.files.internal("etoile.ogg"));

        crack = Gdx.audio.newSound(Gdx.files.internal("crack.ogg"));
        teleport = Gdx.audio.newSound(Gdx.files.internal("teleport.ogg"));
        gagne = Gdx.audio.newSound(Gdx.files.internal("gagne.ogg"));
        sauve = Gdx.audio.newSound(Gdx.files.internal("sauve.ogg"));
        alert = Gdx.audio.newSound(Gdx.files.internal("alert.ogg"));
        perd = Gdx.audio.newSound(Gdx.files.internal("perd.ogg"));
        explosion = Gdx.audio.newSound(Gdx.files.internal("explosion.ogg"));
        fonttank = new BitmapFont(Gdx.files.internal("fonttank.fnt"), Gdx.files.internal("fonttank_0.png"), false);
            sasw = sasg.getRegionWidth();
    sash = sasg.getRegionHeight();

// etoile4ActorTab sparkles go on the world stage for teleports; etoile4ActorgTab go on the HUD for
// the new-record celebration.
etoile4ActorTab = new Etoile4Actor[nbetoile];
for (int j = 0; j < nbetoile; j++) {
	etoile4ActorTab[j] = new Etoile4Actor(0, 0);
}

etoile4ActorgTab = new Etoile4Actor[nbetoile];
for (int j = 0; j < nbetoile; j++) {
	etoile4ActorgTab[j] = new Etoile4Actor(0, 0);
}

recordActorTemps = new EtoileActor(0, 0);

etoileGaucheActor = new EtoileActor(0 , 0);
etoileMilieuActor = new EtoileActor(0, 0);
etoileDroiteActor = new EtoileActor(0, 0);

pauseActor = new BoutonActor(pause, 0, 0, null);
restartActor = new BoutonActor(restart, 0, 0, null);
checkActor = new BoutonActor(check, 0, 0, null);
twitterActor = new BoutonActor(TwitterButton, 0, 0, null);
stopActor = new BoutonActor(stop, 0, 0, null);
startActor = new BoutonActor(start, 0, 0, null);
// Only the sound and music buttons get an off region; BoutonActor leaves textureregionoff null for
// the others.
soundActor = new BoutonActor(sound, 0, 0, soundoff);
musiqueActor = new BoutonActor(musique, 0, 0, musiqueoff);

	}

    /**
     * State of the boss: etat 0 active, 1 burning after the last turret fell, 2 final blast
     * scheduled, 3 gone, which is also how create() marks a map without a boss. tourellereste
     * counts live turrets. timermove and timermovenext pace both its moves and the etat changes,
     * and timerexplose paces the burning explosions.
     */
    class BossGroup extends Group {
        int x;
        int y;
        float timermove = 0.0F;
        float timerexplose = 0.0F;
        int nbtourelles = 3;
        int tourellereste = nbtourelles;
        int etat = 0;
        float timermovenext = 2.0F + 0.5F * (float) Math.random();
        float timerexplosenext = (float) Math.random() * 0.1F + 0.1F;
    }

    /**
     * One boss turret. x,y is recomputed each frame from its world position and feeds the sight
     * test. create() overwrites vie with 50 times typeenemy, and typeenemy 2 fires energy balls.
     */
    class BossTourelle extends Group {
        int x;
        int y;
        int vie = 10;
        float timermove = 0.0F;
        float timertir = 0.0F;
        int angle = 180;
        int typeenemy = 0;
        float bouclier = 0.0F;
        boolean peutviser = false;
        float timermovenext = (float) Math.random() * 2.0F + 2.0F;
        float timertirnext = 1.0F + (float) Math.random() * 2.0F;
    }

    /**
     * Smoke puff shown above a destroyed boss turret. It draws with its own alpha instead of
     * parentAlpha, so the looping fade actions set up in create() control how visible it is within
     * each cycle.
     */
    class Fumee extends Actor {

        Fumee() {

            setBounds(0, 0, fumee.getRegionWidth(), fumee.getRegionHeight());
            setOrigin(fumee.getRegionWidth() / 2, fumee.getRegionHeight() / 2);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {

            batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a);
            batch.draw(fumee, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }

    /**
     * Tunnel exit where destroyed enemies come back. timer counts down to the next respawn attempt
     * and is reloaded to 5 to 10 s after each attempt; timerouvre is the 1.5 s countdown render()
     * uses to draw the doors opening and closing.
     */
    class Souterrain {
        int x;
        int y;
        int etat;
        float timer;
        float timerouvre;

        Souterrain(int xx, int yy) {
            x = xx;
            y = yy;
            etat = 0;
            timer = (float) Math.random() * 5.0F + 5.0F;
            timerouvre = 0.0F;
        }
    }


    /**
     * Turret dome, centred on the base by the code that assembles each tank.
     */
    class TankBoule extends Actor {

        TankBoule() {

            setBounds(0, 0, tankboule.getRegionWidth(), tankboule.getRegionHeight());
            setOrigin(tankboule.getRegionWidth() / 2, tankboule.getRegionHeight() / 2);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.setColor(getColor().r, getColor().g, getColor().b, parentAlpha);
            batch.draw(tankboule, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }


    /**
     * Cannon barrel. Its origin sits on the left middle edge and it is placed at half the base
     * width, so rotating it pivots around the tank centre.
     */
    class TankCanon extends Actor {

        TankCanon() {

            setBounds(0, 0, canon.getRegionWidth(), canon.getRegionHeight());
            setOrigin(0, canon.getRegionHeight() / 2);
                    }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.setColor(getColor().r, getColor().g, getColor().b, parentAlpha);

            batch.draw(canon, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }

    // ombre du canon, dessinee en noir et decalee
    class TankCanonNoir extends Actor {

        /**
         * Same size and origin as TankCanon, so once both get the same rotation and position the
         * shadow follows the barrel; draw() then shifts it 20 pixels right and down.
         */
        TankCanonNoir() {

            setBounds(0, 0, canon.getRegionWidth(), canon.getRegionHeight());
            setOrigin(0, canon.getRegionHeight() / 2);
                    }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.setColor(0, 0, 0, parentAlpha);
            batch.draw(canon, getX() + 20, getY() - 20, getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }

    /**
     * Whole tank, player or enemy. x,y is the logical cell, vie the health (10, or 20 for
     * typeenemy 2), bouclier the remaining shield seconds, and doitbouger forces a move on the
     * next AI pass after a hit. The timers pace enemy moves and shots; the player's copy uses vie
     * and bouclier.
     */
    class TankGroup extends Group {
        boolean doitbouger;
        int x;
        int y;
        int vie = 10;
        float timermove = 0.0F;
        float timertir = 0.0F;
        int angle = 180;
        int typeenemy = 0;
        float bouclier = 0.0F;
        boolean peutviser = false;
        float timermovenext = (float) Math.random() * 2.0F + 2.0F;
        float timertirnext = (float) Math.random() * 2.0F + 2.0F;
    }

    /**
     * etat 0 intact, 1 fuse lit by a neighbouring blast with timer 0.5 to 0.8 s left, 2 exploded;
     * only explosetnt() and the render() countdown move it forward.
     */
    class Tnt {
        int x;
        int y;
        int etat;
        float timer;

        Tnt(int xx, int yy) {
            x = xx;
            y = yy;
            etat = 0;
            timer = 0.5F + (float) Math.random() * 0.3F;
        }
    }

    /**
     * etat 0 intact, 1 broken; the emp sweep skips broken ones.
     */
    class Verre {
        int x;
        int y;
        int etat;

        Verre(int xx, int yy) {
            x = xx;
            y = yy;
            etat = 0;
        }
    }


	/**
	 * Builds one level from the map named by TankMission.carte. It resets every counter and flag,
	 * loads the TMX map, swaps in animated tiles, counts and then instantiates enemies, tunnels,
	 * TNT and glass, and sets up the camera, stages, input multiplexer, path finder and actor
	 * pools, plus the boss when the map has a boss property. It is also the restart path after
	 * dispose(), so every per-level object is created anew here, while the constructor's objects
	 * are only reset and re-added.
	 */
	@Override
	public void create() {

		// Calls showOrLoadInterstital() only when the countdown has gone below zero; the first
		// create() finds 0 and skips it.
		if(timerinterst<0){
			TankMission.actionResolver.showOrLoadInterstital();
			timerinterst=dureetimerinterst;
		}
		touchemp2=false;
		chargeeunefois=true;
		indexmouvement=0;
		emp2=0;
		explox=0;
		exploy=0;
		geremouvement=false;
		scoretank=0;
		scoreobus=0;
		pausediscrete=false;
		timertouche=0;
		xbloque=0;
		ybloque=0;
		destivalidex=0;
		destivalidey=0;
		// Pointer 21 means no drag; the same number sizes the tap arrays so touch pointers 0 to 20
		// have a slot.
		boutondrag=21;
		tapx=new float[boutondrag];
		tapy=new float[boutondrag];
		for( int i=0; i<boutondrag; i++){
			tapx[i]=0;
			tapy[i]=0;
		}
		alerte="";
		alerte2="";
		emp=0;
		recentre=false;
		tirtriple=false;
		stage=new Stage();
		distance = new Vector2(0,0);

		hud = new Stage();
		precedentteleport=false;
		path = new IntArray();
		mx4=new Matrix4();
		timerfin=0;
		pathaffiche = new IntArray();
		decalgauche=0;
		decaldroite=0;
		totalinnocents=0;
		decalhaut=0;
		decalbas=0;
		etoilechemin=0;
		nombreetoiletank=0;
		timeranim=0;
		timeretoile=0;
		boutononoff=false;
		timertapped=0;
		timerstop=0;
		timermain=2;
		timermainb=0;
		futureangle=180;
		tirindex=0;
		tirindexen=0;
		exploindex=0;
		eclatindex=0;
		angle=180;
		timertext=0;
		vitesse=vitesseorigine;
		totalsouterrain=0;
		totaltnt=0;
		totalverre=0;
		totalenemy=0;
		debutdragok=false;
		etatjeu=0;
		afficheaide=0;		
		// Map 1 shows three help pages and map 10 one; any other map goes straight to the level
		// card.
		if(TankMission.carte.equals("1"))afficheaide=3;
		if(TankMission.carte.equals("10"))afficheaide=1;
		tempsecoule=false;
		versarretnumero=0;
		versecolenumero=0;
		zoomeffetinverse=false;
		destteleport=false;
		zoomspeed=zoomspeedlent;
		timer=0;
		enroute=false;

		// Fresh player tank parts, since the old ones went with the disposed stage.
		tankBase= new TankBase();
		tankBoule= new TankBoule();
		tankCanon=new TankCanon();
		tankCanonNoir= new TankCanonNoir();
		tankGroup= new TankGroup();
		deltamouv=0;
		// Help images are named aide<map>-<index>.png. Arrays of length 0 are valid when no help
		// is shown, which dispose() relies on when it loops over them.
		textureAide=new Texture[afficheaide];
		textureregionAide=new TextureRegion[afficheaide];
		for( int i=0; i<afficheaide; i++){
			textureAide[i]=new Texture(Gdx.files.internal("aide"+TankMission.carte+"-"+i+".png"));
			textureregionAide[i]=new TextureRegion(textureAide[i]);
		}
		TmxMapLoader loader = new TmxMapLoader();
		map = loader.load(TankMission.carte+".tmx");
		// Only layer 0 and tileset 0 are read. The layer's tile size sets the grid used for every
		// pixel-to-cell conversion.
		layer = (TiledMapTileLayer) map.getLayers().get(0);
		TiledMapTileSet tileset = map.getTileSets().getTileSet(0);
		tilex=(int)layer.getTileWidth();
		tiley=(int)layer.getTileHeight();
		// Tile id 1 serves as the empty floor that replaces picked-up items and start markers.
		tilevide=map.getTileSets().getTile(1);
		cartewidth=layer.getWidth();
		carteheight=layer.getHeight();
		cartepath=new boolean[cartewidth*carteheight];
		cartepathtirs=new boolean[cartewidth*carteheight];

		//collect the names of the animated tile groups
		set = new HashSet<String>();
		// Each distinct value of the animated property names one animation group.
		for(TiledMapTile tile : tileset) {
			Object property = tile.getProperties().get("animated");
			if(property != null) {
				set.add(property.toString());
			}
		}
		//initialize your animated tile id store and collect all tiles that are animated.
		String[] tilearray;

		tilearray=set.toArray(new String[set.size()]);
		// A group's frames are its tiles in tileset order, each wrapped in its own
		// StaticTiledMapTile.
		Array<StaticTiledMapTile>[] animatedTiles= new Array[set.size()];
		for (int i = 0; i <set.size(); i++) {
			animatedTiles[i] = new Array<StaticTiledMapTile>();
			for(TiledMapTile tile : tileset) {
				Object property = tile.getProperties().get("animated");
				if(property != null && tilearray[i].equals(property.toString())) {
					animatedTiles[i].add(new StaticTiledMapTile(tile.getTextureRegion()));
				}
			}
		}
		//iterate through tiles and assign animated tiles
		for(int x=0; x< layer.getWidth(); x++) {
			// Every cell whose tile belongs to a group gets a new AnimatedTiledMapTile cycling the
			// group every 0.3 s. Its properties are copied back because the later scans read
			// properties through cell.getTile().
			for(int y=0; y<layer.getHeight(); y++) {
				TiledMapTileLayer.Cell cell = layer.getCell(x, y);
				if(cell!=null){
					Object property = cell.getTile().getProperties().get("animated");
					if(property != null) {
						for(int ii=0;ii<tilearray.length;ii++){
							if(tilearray[ii].equals(property.toString())){
								MapProperties cellprop=cell.getTile().getProperties();
								cell.setTile(new AnimatedTiledMapTile(0.3f, animatedTiles[ii]));
								cell.getTile().getProperties().putAll(cellprop);
								// Groups named v or h are shuffled after each assignment, so cells
								// handled later may receive the frames in a different order.
								if(property.toString().equals("v")||property.toString().equals("h")){
									animatedTiles[ii].shuffle();
								}
							}
						}
					}
				}
			}
		}


		// First pass only counts, so the tables can be sized exactly before the second pass fills
		// them. It also takes the player's start cell from the depart tile and clears that tile.
		for(int x=0; x< cartewidth; x++) {
			for(int y=carteheight-1; y>=0; y--) {
				TiledMapTileLayer.Cell cell = layer.getCell(x, y);
				if(cell!=null){
					Object property = cell.getTile().getProperties().get("enemy");
					if(property != null) {
						totalenemy++;
					}
					property = cell.getTile().getProperties().get("souterrain");
					if(property != null) {
						totalsouterrain++;
					}					
					property = cell.getTile().getProperties().get("depart");
					if(property != null) {
						xp=x;
						yp=y;
						cell.setTile(tilevide);
					}
					property = cell.getTile().getProperties().get("explosif");
					if(property != null) {
						totaltnt++;		
					}
					property = cell.getTile().getProperties().get("innocents");
					if(property != null) {
						totalinnocents++;		
					}
					property = cell.getTile().getProperties().get("verre");
					if(property != null) {
						totalverre++;		
					}
				}
			}
		}		
		// Second pass, in the same column-by-column order as the count, so each index lines up
		// with the counted total.
		souterrainTab = new Souterrain[totalsouterrain];
		enemyGroupTab=new TankGroup[totalenemy];
		enemyCanonNoirTab=new TankCanonNoir[totalenemy];
		enemyBaseTab=new TankBase[totalenemy];
		enemyCanonTab=new TankCanon[totalenemy];
		enemyBouleTab=new TankBoule[totalenemy];
		tntTab=new Tnt[totaltnt];
		verreTab=new Verre[totalverre];
		int enemyindex=0,souterindex=0,tntindex=0,verreindex=0;
		for(int x=0; x< cartewidth; x++) {
			for(int y=carteheight-1; y>=0; y--) {
				TiledMapTileLayer.Cell cell = layer.getCell(x, y);
				if(cell!=null){
					// A cell becomes passable for tanks and shots only when its tile has the route
					// property; cells without a tile stay false by Java's default.
					cartepath[carteheight*x+y]=false;
					cartepathtirs[carteheight*x+y]=false;
					Object property = cell.getTile().getProperties().get("route");
					if(property != null) {
						cartepath[carteheight*x+y]=true;
						cartepathtirs[carteheight*x+y]=true;
					}
					property = cell.getTile().getProperties().get("enemy");
					if(property != null) {
						enemyCanonNoirTab[enemyindex]=new TankCanonNoir(); 
						enemyBaseTab[enemyindex]=new TankBase(); 
						enemyBouleTab[enemyindex]=new TankBoule(); 
						enemyCanonTab[enemyindex]=new TankCanon(); 
						enemyGroupTab[enemyindex]=new TankGroup(); 
						enemyGroupTab[enemyindex].setVisible(true);
						// Assembly order sets drawing order: shadow, base, dome, then the cannon
						// on top.
						stage.addActor(enemyGroupTab[enemyindex]);
						enemyGroupTab[enemyindex].addActor(enemyCanonNoirTab[enemyindex]);
						enemyGroupTab[enemyindex].addActor(enemyBaseTab[enemyindex]);
						enemyGroupTab[enemyindex].addActor(enemyBouleTab[enemyindex]);
						enemyBouleTab[enemyindex].setPosition((enemyBaseTab[enemyindex].getWidth()-enemyBouleTab[enemyindex].getWidth())/2, (enemyBaseTab[enemyindex].getHeight()-enemyBouleTab[enemyindex].getHeight())/2);
						enemyGroupTab[enemyindex].addActor(enemyCanonTab[enemyindex]);
						enemyGroupTab[enemyindex].clearActions();
						enemyGroupTab[enemyindex].setRotation(0);
						enemyGroupTab[enemyindex].setOrigin(enemyBaseTab[enemyindex].getOriginX(), enemyBaseTab[enemyindex].getOriginY());
						// Scale that makes the base exactly one tile wide; the group is scaled
						// uniformly by the width ratio.
						ratiox=layer.getTileWidth()/enemyBaseTab[enemyindex].getWidth();
						ratioy=layer.getTileHeight()/enemyBaseTab[enemyindex].getHeight();
						enemyGroupTab[enemyindex].setScale(ratiox);
						enemyCanonTab[enemyindex].setPosition(enemyBaseTab[enemyindex].getWidth()/2,  (enemyBaseTab[enemyindex].getHeight()-enemyCanonTab[enemyindex].getHeight())/2);
						// Scaling happens around the base centre, so the group's unscaled corner
						// is shifted back by half the lost size to land the visible tank on the
						// tile. With a 128 pixel base on 32 pixel tiles, ratiox is 0.25 and the
						// offset is (128-32)/2 = 48.
						float decalx=(int)((enemyBaseTab[enemyindex].getWidth()-enemyBaseTab[enemyindex].getWidth()*ratiox)/2f);
						float decaly=(int)((enemyBaseTab[enemyindex].getHeight()-enemyBaseTab[enemyindex].getHeight()*ratioy)/2f);
						enemyCanonNoirTab[enemyindex].setPosition(enemyCanonTab[enemyindex].getX(), enemyCanonTab[enemyindex].getY());
						enemyGroupTab[enemyindex].setPosition(tilex*x-decalx, tiley*y-decaly);
						enemyGroupTab[enemyindex].x=x;
						enemyGroupTab[enemyindex].y=y;
						// The enemy property value is the type: 2 gives a grey tank with 20
						// health, anything else a red one with 10.
						enemyGroupTab[enemyindex].typeenemy=Integer.valueOf(property.toString());
						if(enemyGroupTab[enemyindex].typeenemy==2){
							enemyCanonTab[enemyindex].setColor(.5f,.5f,.5f,1);
							enemyBaseTab[enemyindex].setColor(.5f,.5f,.5f,1);
							enemyBouleTab[enemyindex].setColor(.5f,.5f,.5f,1);
							enemyGroupTab[enemyindex].vie=20;
						}else{
							enemyCanonTab[enemyindex].setColor(1,0,0,1);
							enemyBaseTab[enemyindex].setColor(1,0,0,1);
							enemyBouleTab[enemyindex].setColor(1,0,0,1);
						}
						// The enemy is now an actor, so its start tile becomes plain floor.
						cell.setTile(tilevide);
						enemyindex++;
					}
					property = cell.getTile().getProperties().get("souterrain");
					if(property != null) {
						souterrainTab[souterindex]=new Souterrain(x,y);
						// The tunnel cell's tile is swapped for tile id 4, and render() draws its
						// doors on top.
						cell.setTile(map.getTileSets().getTile(4));
						souterindex++;

					}	
					// TNT and glass tiles stay in place; shots and blasts find them through these
					// tile properties.
					property = cell.getTile().getProperties().get("explosif");
					if(property != null) {
						tntTab[tntindex]=new Tnt(x,y);
						tntindex++;
					}
					property = cell.getTile().getProperties().get("verre");
					if(property != null) {
						verreTab[verreindex]=new Verre(x,y);
						verreindex++;
					}
				}
			}
		}	
		precedentxp=xp;
		precedentyp=yp;

		renderer = new OrthogonalTiledMapRenderer(map);
		// Viewport in screen pixels; the visible world size is this times camera.zoom.
		camera = new OrthographicCamera(Gdx. graphics. getWidth(), Gdx. graphics. getHeight() );
		fenetrew=stage.getViewport().getScreenWidth();
		fenetreh=stage.getViewport().getScreenHeight();
		densite=Gdx.graphics.getDensity();
		vectormenuslide = new Vector2(0,800*densite);

		//screen width in inches, clamped between 2 and 5
		float poucelargeur=fenetrew/(densite*160f);
		// Clamping to 2..5 inches and dividing densite by clamped over actual width keeps very
		// small or very large screens within a bounded zoom range. A 2048 pixel wide screen at
		// density 2 measures 6.4 inches, is clamped to 5, and densite becomes 2/(5/6.4) = 2.56.
		if(poucelargeur<2)poucelargeur=2;
		if(poucelargeur>5)poucelargeur=5;

		float multiplicateurdensite=poucelargeur/(fenetrew/(densite*160f));
		densite/=multiplicateurdensite;
		// zoomideal scales buttons and text; in that example it is (0.5*5/2.4489796+0.5)*2.56,
		// about 3.89.
		zoomideal = (0.5f*(poucelargeur/2.4489796f)+0.5f)*densite;
		// Since camera.zoom is lezoom/densite, lezoom = zoommax shows 80 percent of the map width
		// and lezoom = zoombase the whole width. The level opens at zoommax/1.2, about two thirds
		// of the width.
		zoommax= 0.8f*densite*(layer.getWidth()*layer.getTileWidth())/fenetrew;

		zoombase = densite*(layer.getWidth()*layer.getTileWidth())/fenetrew;

		ancienzoom=zoommax/3;
		lezoom=zoommax/1.2f;

		// Camera starts centred horizontally and on the start row, then is clamped so the view at
		// full-width zoom does not run past the top or bottom edge; when the map is shorter than
		// the view neither clamp applies.
		camerax=layer.getWidth()*layer.getTileWidth()/2;
		cameray=yp*tiley;
		if(cameray<fenetreh/2*(zoombase/densite)&&!(cameray>carteheight*tiley-fenetreh/2*(zoombase/densite)))cameray=fenetreh/2*(zoombase/densite);
		if(cameray>carteheight*tiley-fenetreh/2*(zoombase/densite)&&!(cameray<fenetreh/2*(zoombase/densite)))cameray=carteheight*tiley-fenetreh/2*(zoombase/densite);
		anciencamerax=camerax;
		anciencameray=cameray;

		camera.position.set(camerax, cameray, 0);
		camera.zoom = lezoom/densite;
		camera.update();


		// Order matters. HUD buttons see touches first and their listener returns true, which ends
		// the event there. Otherwise the world stage, then this class, then the gesture detector
		// see it; this class's touch methods return false, so the detector still receives them.
		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(hud);
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(new GestureDetector(this));
		spriteBatch = new SpriteBatch();
		spriteBatch2 = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		// A cell is valid for a path only if cartepath allows it and no visible enemy currently
		// occupies it; each query scans all enemies, so the cost grows with the enemy count.
		astar= new AstarTank(layer.getWidth(),layer.getHeight()){
			@Override
			protected boolean isValid(int x, int y) {
				boolean pasdetank=true;
				for(int i=0;i<totalenemy;i++){
					if(enemyGroupTab[i].isVisible()&&enemyGroupTab[i].x==x&&enemyGroupTab[i].y==y)pasdetank=false;
				}
				return cartepath[carteheight*x+y]&&pasdetank;
			}      

		};
		for(int i=0; i<nbetoile; i++){
			etoile4ActorTab[i].setVisible(false);
			stage.addActor(etoile4ActorTab[i]);
		}		

		for(int i=0; i<nbetoile; i++){
			etoile4ActorgTab[i].setVisible(false);
			hud.addActor(etoile4ActorgTab[i]);
		}		

		// The start button pulses forever, scaling 0.3 down and back every second; it stays hidden
		// until the help card is dismissed.
		startActor.clearActions();
		startActor.toFront();
		startActor.setTouchable(Touchable.enabled);
		startActor.setPosition(fenetrew/2-startActor.getWidth()/2, fenetreh/8);
		startActor.setOrigin(startActor.getWidth()/2f, startActor.getHeight()/2f);
		startActor.setScale(zoomideal/2);
		startActor.setVisible(false);
		startActor.textureregion=start;
		startActor.addAction(Actions.forever( Actions.sequence( 
				Actions.scaleBy(-.3f,-.3f, 0.5f,Interpolation. sine),
				Actions.scaleBy(.3f,.3f, 0.5f,Interpolation. sine))));
		startActor.setColor(1,1,1,1);
		startActor.etat=0;

		stopActor.etat=0;
		stopActor.setPosition(fenetrew/4-stopActor.getWidth()/2, fenetreh/8);
		stopActor.setOrigin(stopActor.getWidth()/2f, stopActor.getHeight()/2f);
		stopActor.setScale(zoomideal/2);
		stopActor.setVisible(false);


		checkActor.etat=0;
		checkActor.clearActions();
		checkActor.toFront();
		checkActor.setColor(1,1,1,1);
		checkActor.setTouchable(Touchable.enabled);
		checkActor.setPosition(fenetrew/2-checkActor.getWidth()/2, fenetreh/12);
		checkActor.setOrigin(checkActor.getWidth()/2f, checkActor.getHeight()/2f);
		checkActor.setScale(zoomideal/2);
		checkActor.setVisible(true);

		twitterActor.etat=0;
		twitterActor.clearActions();
		twitterActor.toFront();
		twitterActor.setColor(1,1,1,1);
		twitterActor.setTouchable(Touchable.enabled);
		twitterActor.setPosition(fenetrew/2-twitterActor.getWidth()/2, fenetreh/35);

		twitterActor.setOrigin(twitterActor.getWidth()/2f, twitterActor.getHeight()/2f);
		twitterActor.setScale(zoomideal/2);
		twitterActor.setVisible(false);

		restartActor.etat=0;							
		restartActor.setPosition(fenetrew*3/4-restartActor.getWidth()/2, fenetreh/8);
		restartActor.setOrigin(restartActor.getWidth()/2f, restartActor.getHeight()/2f);
		restartActor.setScale(zoomideal/2);
		restartActor.setVisible(false);




		pauseActor.etat=0;		
		pauseActor.setOrigin(pauseActor.getWidth()/2,pauseActor.getHeight()/2);
		pauseActor.setVisible(false);
		pauseActor.setColor(1,1,1,0);

		soundActor.etat=0;		
		soundActor.setOrigin(soundActor.getWidth()/2,soundActor.getHeight()/2);
		soundActor.setVisible(false);
		soundActor.setColor(1,1,1,0);
		// Sound and music buttons restore their stored on or off state, defaulting to on, and
		// resize to the matching region.
		soundActor.actif=TankMission.prefs.getBoolean("Sons",true);
		if(soundActor.actif)soundActor.textureregion= soundActor.textureregionn;
		else soundActor.textureregion= soundActor.textureregionoff;
		soundActor.setBounds(0, 0, soundActor.textureregion.getRegionWidth(), soundActor.textureregion.getRegionHeight());

		musiqueActor.etat=0;		
		musiqueActor.setOrigin(musiqueActor.getWidth()/2,musiqueActor.getHeight()/2);
		musiqueActor.setVisible(false);
		musiqueActor.setColor(1,1,1,0);
		musiqueActor.actif=TankMission.prefs.getBoolean("Musique",true);
		if(musiqueActor.actif)musiqueActor.textureregion= musiqueActor.textureregionn;
		else musiqueActor.textureregion= musiqueActor.textureregionoff;
		musiqueActor.setBounds(0, 0, musiqueActor.textureregion.getRegionWidth(), musiqueActor.textureregion.getRegionHeight());


		recordActorTemps.setVisible(false);
		etoileGaucheActor.setVisible(false);
		etoileGaucheActor.setScale(zoomideal*5);
		etoileMilieuActor.setVisible(false);
		etoileMilieuActor.setScale(zoomideal*5);
		etoileDroiteActor.setVisible(false);
		etoileDroiteActor.setScale(zoomideal*5);



		hud.addActor(startActor);
		hud.addActor(stopActor);
		hud.addActor(restartActor);
		hud.addActor(checkActor);
		hud.addActor(twitterActor);
		hud.addActor(pauseActor);
		hud.addActor(soundActor);
		hud.addActor(musiqueActor);
		hud.addActor(recordActorTemps);
		hud.addActor(etoileGaucheActor);
		hud.addActor(etoileMilieuActor);
		hud.addActor(etoileDroiteActor);

		// Pause button sits near the bottom-left corner, scaled by zoomideal around its centre;
		// sound and music buttons sit at a quarter of the height, at 2/3 and 1/3 of the width.
		pauseActor.setScale(zoomideal/2);
		pauseActor.setPosition(pauseActor.getWidth()*zoomideal/4-pauseActor.getWidth()/2,pauseActor.getHeight()*zoomideal/4-pauseActor.getHeight()/2);
		soundActor.setScale(zoomideal/2);
		soundActor.setPosition(fenetrew*2/3-soundActor.getWidth()/2,fenetreh/4);
		musiqueActor.setScale(zoomideal/2);
		musiqueActor.setPosition(fenetrew/3-musiqueActor.getWidth()/2,fenetreh/4);

		// Player tank uses the same assembly and one-tile scaling as the enemies, placed on the
		// start cell found in the first pass.
		stage.addActor(tankGroup);
		tankGroup.addActor(tankCanonNoir);
		tankGroup.addActor(tankBase);
		tankGroup.addActor(tankBoule);
		tankBoule.setPosition((tankBase.getWidth()-tankBoule.getWidth())/2, (tankBase.getHeight()-tankBoule.getHeight())/2);
		tankGroup.addActor(tankCanon);
		tankGroup.clearActions();
		tankGroup.setRotation(0);
		tankGroup.setOrigin(tankBase.getOriginX(), tankBase.getOriginY());
		ratiox=layer.getTileWidth()/tankBase.getWidth();
		ratioy=layer.getTileHeight()/tankBase.getHeight();
		tankGroup.setScale(ratiox);
		tankCanon.setPosition(tankBase.getWidth()/2,  (tankBase.getHeight()-tankCanon.getHeight())/2);
		tankCanonNoir.setPosition(tankCanon.getX(), tankCanon.getY());
		decalx=(int)((tankBase.getWidth()-tankBase.getWidth()*ratiox)/2f);
		decaly=(int)((tankBase.getHeight()-tankBase.getHeight()*ratioy)/2f);

		tankGroup.setPosition(xp*tilex-decalx, yp*tiley-decaly);
		// Hit box edges shared by all tanks: 1.2 times the scaled half width on each side of the
		// base centre. With a 128 pixel base and ratiox 0.25, the box runs from 44.8 to 83.2
		// relative to the group, which after the 48 pixel shift is the tile plus 3.2 pixels on
		// each side.
		decalgauche=tankBase.getWidth()/2-tankBase.getWidth()*1.2f*tankGroup.getScaleX()/2;
		decaldroite=decalgauche+tankBase.getWidth()*1.2f*tankGroup.getScaleX();
		decalhaut=tankBase.getHeight()/2-tankBase.getHeight()*1.2f*tankGroup.getScaleY()/2;
		decalbas=decalhaut+tankBase.getHeight()*1.2f*tankGroup.getScaleY();

		// Shots start at three times the tank scale; tirunitaire() resets the scale per shot type
		// when each one is fired.
		tirTankTab=new TirTank[nbtir];
		tirTankEnTab=new TirTank[nbtiren];
		for(int i=0; i<nbtir; i++){
			tirTankTab[i]=new TirTank();
			tirTankTab[i].setScale(ratiox*3);
			tirTankTab[i].setVisible(false);
			stage.addActor(tirTankTab[i]);
		}	
		for(int i=0; i<nbtiren; i++){
			tirTankEnTab[i]=new TirTank();
			tirTankEnTab[i].setScale(ratiox*3);
			tirTankEnTab[i].setVisible(false);
			stage.addActor(tirTankEnTab[i]);
		}	

		explosionTab=new Explosion[nbexplo];
		for(int i=0; i<nbexplo; i++){
			explosionTab[i]=new Explosion();
			explosionTab[i].setVisible(false);
			stage.addActor(explosionTab[i]);
		}	
		eclatTab=new Eclat[nbeclat];
		for(int i=0; i<nbeclat; i++){
			eclatTab[i]=new Eclat();
			eclatTab[i].setVisible(false);
			stage.addActor(eclatTab[i]);
		}	
		// A map with a boss property switches to the second track and builds the boss. Otherwise
		// the first track is used, and a hidden boss with no turrets and etat 3 keeps the boss
		// code in render() and geretir() inert.
		if(map.getProperties().get("boss")!=null){
			// A track is opened only the first time or when switching from the other track, which
			// is then disposed; restarting a level of the same kind reuses the open Music.
			if(precedentmusique==null)Musique2=Gdx.audio.newMusic(Gdx.files.internal("tankmusic2.ogg"));
			else{if(precedentmusique==Musique1){precedentmusique.dispose();Musique2=Gdx.audio.newMusic(Gdx.files.internal("tankmusic2.ogg"));}}
			laMusique=Musique2;
			precedentmusique=Musique2;

			bossGroup=new BossGroup();
			bossTourelleTab=new BossTourelle[bossGroup.nbtourelles];
			bossBouleTab=new TankBoule[bossGroup.nbtourelles];	
			bossCanonNoirTab=new TankCanonNoir[bossGroup.nbtourelles];
			fumeeTab=new Fumee[bossGroup.nbtourelles*3];
			bossCanonTab=new TankCanon[bossGroup.nbtourelles];
			bossBase=new BossBase();
			stage.addActor(bossGroup);		
			bossGroup.addActor(bossBase);
			// The boss base is centred on the map centre by its origin and scaled to 1.5 times the
			// tank scale; render() recomputes turret world positions from this same scale.
			bossGroup.setPosition(layer.getWidth()/2*tilex-bossBase.getOriginX(), layer.getHeight()/2*tiley-bossBase.getOriginY());
			bossGroup.clearActions();
			bossGroup.setRotation(0);
			bossGroup.setOrigin(bossBase.getOriginX(), bossBase.getOriginY());
			bossGroup.setScale(ratiox*1.5f);

			bossGroup.setVisible(true);
			 bossGroup.toBack();

			 int typetourelle,positionx,positiony;
			 for(int i=0;i<bossGroup.nbtourelles;i++){
				 bossTourelleTab[i]=new BossTourelle();
				 bossBouleTab[i]=new TankBoule();	
				 bossCanonTab[i]=new TankCanon();
				 bossCanonNoirTab[i]=new TankCanonNoir();
				 bossTourelleTab[i].addActor(bossCanonNoirTab[i]);
				 bossTourelleTab[i].addActor(bossBouleTab[i]);
				 bossTourelleTab[i].addActor(bossCanonTab[i]);
				 bossCanonNoirTab[i].setRotation(270);
				 bossCanonTab[i].setRotation(270);
				 bossCanonTab[i].setColor(.5f,.5f,.5f,1);
				 bossBouleTab[i].setColor(.5f,.5f,.5f,1);

				 // turret position is given in pixels of the 882x504 boss image
				 positionx=Integer.valueOf(map.getProperties().get("positiontourellex"+(i+1)).toString());
				 positiony=Integer.valueOf(map.getProperties().get("positiontourelley"+(i+1)).toString());
				 // Turret type and position come from the map properties typetourelle1..3 and
				 // positiontourellex/y1..3; health is 50 per type level.
				 typetourelle=Integer.valueOf(map.getProperties().get("typetourelle"+(i+1)).toString());
				 bossTourelleTab[i].typeenemy=typetourelle;
				 bossTourelleTab[i].vie=typetourelle*50;
				 bossCanonTab[i].setPosition(bossBouleTab[i].getWidth()/2,  (bossBouleTab[i].getHeight()-bossCanonTab[i].getHeight())/2);
				 bossCanonNoirTab[i].setPosition(bossCanonTab[i].getX(), bossCanonTab[i].getY());
				 // Image pixel coordinates are mapped into the base's unscaled size, then shifted
				 // by half a dome so the dome centre lands on that pixel.
				 bossTourelleTab[i].setPosition(positionx/882f*bossBase.getWidth()-bossBouleTab[i].getWidth()/2, positiony/504f*bossBase.getHeight()-bossBouleTab[i].getHeight()/2);
				 bossTourelleTab[i].setOrigin(bossBouleTab[i].getOriginX(), bossBouleTab[i].getOriginY());

				 // Turret type 1 keeps scale 1, type 2 becomes 1.5, type 3 becomes 2.
				 bossTourelleTab[i].scaleBy((typetourelle-1)/2f);
				 bossCanonTab[i].toFront();
				 bossGroup.addActor(bossTourelleTab[i]);
				 // Three smoke puffs per turret start after staggered delays of j + i/3 seconds.
				 // Each loops by rising four dome heights while growing and fading over 3 s, then
				 // jumping back, and stays invisible until geretir() shows it when the turret
				 // dies.
				 for(int j=0;j<3;j++){
					 fumeeTab[i*3+j]=new Fumee();
					 fumeeTab[i*3+j].setPosition(bossTourelleTab[i].getX(), bossTourelleTab[i].getY());
					 fumeeTab[i*3+j].setScale(bossTourelleTab[i].getScaleX()/2f);
					 fumeeTab[i*3+j].setVisible(false);
					 bossGroup.addActor(fumeeTab[i*3+j]);
					 fumeeTab[i*3+j].addAction(Actions.sequence(Actions.delay(j+i/3f), Actions.forever(
							 Actions.sequence(
									 Actions.fadeIn(0),
									 Actions.parallel(
											 Actions.sequence(
													 Actions.moveBy(0, bossBouleTab[i].getHeight()*bossBouleTab[i].getScaleX()*bossGroup.getScaleX()*4, 3),
													 Actions.moveBy(0, -bossBouleTab[i].getHeight()*bossBouleTab[i].getScaleX()*bossGroup.getScaleX()*4, 0)
													 ),
											 Actions.scaleBy(2, 2, 3),
											 Actions.fadeOut(3)),
									 Actions.scaleBy(-2, -2, 0)
									 ))));
				 }		
			 }	

			 // Sending the player's tank to the back of the stage draws it under the boss and
			 // every other world actor.
			 tankGroup.toBack();
		}
		else
		{
			if(precedentmusique==null)Musique1=Gdx.audio.newMusic(Gdx.files.internal("tankmusic.ogg"));	
			else{if(precedentmusique==Musique2)
			{precedentmusique.dispose();
			Musique1=Gdx.audio.newMusic(Gdx.files.internal("tankmusic.ogg"));}}
			laMusique=Musique1;
			precedentmusique=Musique1;

			// No boss: etat 3 and zero turrets make every boss loop and test in render() and
			// geretir() do nothing.
			bossGroup=new BossGroup();
			bossGroup.etat=3;
			bossGroup.nbtourelles=0;
			bossGroup.setVisible(false);
		}

		laMusique.setLooping(true);
		fonttank.getData().setScale(zoomideal/1.5f);
		// Best time and best star count per map come from preferences, the time defaulting to 1e9
		// for none. The record text shown on the cards is formatted once here, so a record set in
		// this run appears only on the next load.
		recordtemps=TankMission.prefs.getFloat(TankMission.carte+"temps",1000000000f);
		nbetoiles=TankMission.prefs.getInteger(TankMission.carte+"etoiles",0);
		// Same minutes:seconds:hundredths format as the chrono: 125.5 s gives 02:05:50.
		if(recordtemps<1000000000f)txtrecordtemps=String.format("%02d:%02d:%02d", ((long)recordtemps%3600)/60, (long)recordtemps%60,((long)(recordtemps*100)%100));
		else txtrecordtemps= TankMission.myBundle.get("pasderecordtemps");
	}

    /**
     * Detonates the TNT at cell (x, y). The cell becomes open floor for tanks and shots and a big
     * explosion with dark red shards plays. Other intact TNT in the surrounding 3 by 3 block get
     * lit fuses that render() burns down, the player loses 2 health there unless shielded, enemies
     * there lose 4, and glass there breaks.
     */
    public void explosetnt(int x, int y) {
        layer.getCell(x, y).setTile(tilevide);
        cartepath[carteheight * x + y] = true;
        cartepathtirs[carteheight * x + y] = true;
        explose((tilex * (x + 0.5f)), (tiley * (y + 0.5f)), 0.7f, 0, 0, true);

        // et si y avait d'autres tnt a cote
        for (int i = 0; i < totaltnt; i++)
            if (tntTab[i].etat == 0)
                if (tntTab[i].x - x < 2 && x - tntTab[i].x < 2 && tntTab[i].y - y < 2 && y - tntTab[i].y < 2) // pour toute les tnt blocs a cote on declanche
                    if (tntTab[i].x == x && tntTab[i].y == y) tntTab[i].etat = 2;
                    else tntTab[i].etat = 1; //on declanche l'explosion du voisin si fusible

        // si le joueur etait a cote
        if (x - xp < 2 && xp - x < 2 && y - yp < 2 && yp - y < 2)
            if (tankGroup.bouclier <= 0) {
                // perd() does not end this call, so the enemies and glass around are still hit in
                // the same blast.
                tankGroup.vie -= 2;
                if (tankGroup.vie <= 0) perd(0);
            }

        // les enemis aussi
        float deltax;
        float deltay;
        // Cell distance below 2 on both axes is the same 3 by 3 block. 4 damage destroys a
        // 10-health enemy in three blasts and a grey one in five, and a survivor is forced to move
        // on its next AI pass.
        for (int i = 0; i < totalenemy; i++)
            if (enemyGroupTab[i].isVisible()) {
                deltax = x - enemyGroupTab[i].x;
                if (deltax < 2 && deltax > -2) {
                    deltay = y - enemyGroupTab[i].y;
                    if (deltay < 2 && deltay > -2) {
                        enemyGroupTab[i].vie = enemyGroupTab[i].vie - 4;
                        if (enemyGroupTab[i].vie <= 0) {
                            // ennemi detruit - explosion
                            scoretank++;
                            enemyGroupTab[i].setVisible(false);
                            enemyGroupTab[i].clearActions();
                            // Type 2 enemies burst with black shards, the others with red ones.
                            if (enemyGroupTab[i].typeenemy==2) {
                                explose(enemyGroupTab[i].getX() + enemyGroupTab[i].getOriginX(), enemyGroupTab[i].getY() + enemyGroupTab[i].getOriginY(), 0, 0, 0, true);
                            } else{
                                explose(enemyGroupTab[i].getX() + enemyGroupTab[i].getOriginX(), enemyGroupTab[i].getY() + enemyGroupTab[i].getOriginY(), 1, 0, 0, true);
                            }
                        } else { // il va se deplacer immediatement
                            enemyGroupTab[i].doitbouger = true;
                        }
                    }
                }
            }

        // ainsi que les verres voisins si exitent
        for (int xx = x - 1; xx < x + 2; xx++)
            for (int yy = y - 1; yy < y + 2; yy++)
                if ((xx >= 0) & (xx < cartewidth))
                    if ((yy >= 0) && (yy < carteheight))
                        if (layer.getCell(xx, yy).getTile().getProperties().get("verre") != null)
                            exploseverre(xx, yy);
    }

    /**
     * Advances one shot by one step per call, but only after its previous step has finished, so
     * render() can call it every frame. A step may expire the shot, spin and burst an energy ball,
     * bounce off closed cells, break glass or set off TNT, and then tests hits: player shots
     * against enemies and boss turrets, enemy shots against the player.
     */
    public void geretir(TirTank letir) {
        if (letir.etat > 0) {
            if (letir.getActions().size == 0) {
                // Expiry after 100 steps. Each 8 pixel step lasts 0.4/13 s, so a shot flies about
                // 260 pixels per second for roughly 3 s or more, since a new step starts only on a
                // frame that sees the last one finished.
                if (letir.distance > distancetirmax) {
                    letir.etat = 0;
                    letir.setVisible(false);
                } else {
                    float x = letir.getX() + letir.getWidth() / 2;
                    float y = letir.getY() + letir.getHeight() / 2;
                    // Energy balls spin 40 degrees per step and burst after 50 steps, starting the
                    // emp2 ring at their position; the rest of this step still runs.
                    if (letir.type == 1) {
                        letir.rotateBy(40);
                        if (letir.distance > 50) {
                            letir.etat = 0;
                            letir.setVisible(false);
                            emp2 = 3;
                            touchemp2 = false;
                            if (soundActor.actif) explosion.play(1, 0.5f, 0);
                            explox = x;
                            exploy = y;
                        }
                    }
                    // Cell of the shot centre; leaving the map ends the shot.
                    int tircellx = (int) (x / tilex);
                    int tircelly = (int) (y / tiley);
                    if (tircellx >= 0 && tircellx < cartewidth && tircelly >= 0 && tircelly < carteheight) {
                        boolean changex = false;
                        boolean changey = false;
                        boolean limitx = false;
                        boolean limity = false;

                        if (!cartepathtirs[carteheight * tircellx + tircelly]) { // le tir entre dans un obstacle : rebond
                            // Each axis whose cell index changed on entering a closed cell has its
                            // direction component reversed, so a straight hit on a wall reflects
                            // like a mirror.
                            if (letir.precedenttircellx != tircellx) {
                                changex = true;
                                letir.direction.x = -letir.direction.x;
                            }
                            if (letir.precedenttircelly != tircelly) {
                                changey = true;
                                letir.direction.y = -letir.direction.y;
                            }
                            // A diagonal entry flips both components and the side cells decide. If
                            // only the cell across the column change is closed, y is flipped back
                            // so just x reverses; if only the cell across the row change is
                            // closed, x is flipped back. Moving up-right into a closed corner with
                            // a wall to the right and open space above, only the horizontal motion
                            // reverses.
                            if (changey && changex) {

                                if (!cartepathtirs[carteheight * tircellx + letir.precedenttircelly] && cartepathtirs[letir.precedenttircellx * carteheight + tircelly]) {
                                    letir.direction.y = -letir.direction.y;
                                    limity = true;
                                }
                                if (cartepathtirs[carteheight * tircellx + letir.precedenttircelly] && !cartepathtirs[letir.precedenttircellx * carteheight + tircelly]) {
                                    letir.direction.x = -letir.direction.x;
                                    limitx = true;
                                }
                            }
                            // Rotation follows the new direction so the sprite points where it now
                            // flies.
                            letir.setRotation(letir.direction.angle());
                        }

                        // cas rare : changex et changey donc on explose le verre voisin
                        if (changex && changey && !limitx && !limity) {

                            // Corner hit with both side cells closed or both open: glass in either
                            // side cell breaks and ends the shot.
                            if (layer.getCell(tircellx, letir.precedenttircelly).getTile().getProperties().get("verre") != null) {
                                exploseverre(tircellx, letir.precedenttircelly);
                                letir.etat = 0;
                                letir.setVisible(false);
                            }
                            if (layer.getCell(letir.precedenttircellx, tircelly).getTile().getProperties().get("verre") != null) {
                                exploseverre(letir.precedenttircellx, tircelly);
                                letir.etat = 0;
                                letir.setVisible(false);
                            }
                        }

                        // The next step starts from this cell; the move itself takes
                        // vitesseorigine/13 seconds.
                        letir.precedenttircellx = tircellx;
                        letir.precedenttircelly = tircelly;
                        letir.addAction(moveBy(letir.direction.x, letir.direction.y, vitesseorigine / 13));
                        letir.distance++;
                        // sur le verre
                        if (layer.getCell(tircellx, tircelly).getTile().getProperties().get("verre") != null) {
                            exploseverre(tircellx, tircelly);
                            letir.etat = 0;
                            letir.setVisible(false);
                        }
                        // sur une tnt
                        if (layer.getCell(tircellx, tircelly).getTile().getProperties().get("explosif") != null) {
                            explosetnt(tircellx, tircelly);
                            letir.etat = 0;
                            letir.setVisible(false);
                        }

                        if (!letir.isenemy) { // c'est le tank
                            for (int i = 0; i < totalenemy; i++)
                                if (enemyGroupTab[i].isVisible()) {
                                    // The hit test uses the position at the start of this step
                                    // against each visible enemy's box. Type 2 loses 1 health per
                                    // hit and needs 20 hits; others lose 2 and need 5.
                                    if (x > (enemyGroupTab[i].getX() + decalgauche) && x < (enemyGroupTab[i].getX() + decaldroite) && y > (enemyGroupTab[i].getY() + decalhaut) && y < (enemyGroupTab[i].getY() + decalbas)) {

                                        if (enemyGroupTab[i].typeenemy == 2)
                                            enemyGroupTab[i].vie--;
                                        else
                                            enemyGroupTab[i].vie -= 2;

                                        letir.etat = 0;
                                        letir.setVisible(false);
                                        if (enemyGroupTab[i].vie <= 0) {
                                            enemyGroupTab[i].setVisible(false);
                                            enemyGroupTab[i].clearActions();
                                            // ennemi detruit - explosion
                                            scoretank++;

                                            if (enemyGroupTab[i].typeenemy==2) {
                                                explose(enemyGroupTab[i].getX() + enemyGroupTab[i].getOriginX(), enemyGroupTab[i].getY() + enemyGroupTab[i].getOriginY(), 0, 0, 0, true);
                                            } else{
                                                explose(enemyGroupTab[i].getX() + enemyGroupTab[i].getOriginX(), enemyGroupTab[i].getY() + enemyGroupTab[i].getOriginY(), 1, 0, 0, true);
                                            }

                                            letir.etat = 0;
                                            letir.setVisible(false);
                                        } else {
                                            enemyGroupTab[i].doitbouger = true;
                                            explose(enemyGroupTab[i].getX() + enemyGroupTab[i].getOriginX(), enemyGroupTab[i].getY() + enemyGroupTab[i].getOriginY(), 1, 0, 0, false);

                                        }
                                    }
                                }
                            // le tir du joueur sur les tourelles du boss
                            if (tankGroup.vie > 0){

                          // Boss turrets are tested only while the player still has health. Each
                          // box is the dome size times the boss and turret scales, centred on the
                          // turret's world centre.
                          for (int i = 0; i < bossGroup.nbtourelles; i++) {
                                    float largx = bossBouleTab[i].getWidth() * bossGroup.getScaleX() * bossTourelleTab[i].getScaleX();
                                    float largy = bossBouleTab[i].getHeight() * bossGroup.getScaleY() * bossTourelleTab[i].getScaleY();
                                    // World centre of the turret: the group is scaled around the
                                    // base origin, so its corner plus origin times (1 - scale)
                                    // plus the turret's local centre times the scale.
                                    float tempox = bossGroup.getX() + bossBase.getOriginX() - (bossBase.getOriginX() * bossGroup.getScaleX()) + (bossTourelleTab[i].getX() + bossTourelleTab[i].getOriginX()) * bossGroup.getScaleX();
                                    float tempoy = bossGroup.getY() + bossBase.getOriginY() - (bossBase.getOriginY() * bossGroup.getScaleX()) + (bossTourelleTab[i].getY() + bossTourelleTab[i].getOriginY()) * bossGroup.getScaleX();
                                if (bossTourelleTab[i].isVisible() && x > tempox - (largx / 2) && x < (largx / 2) + tempox && y > tempoy - (largy / 2) && y < (largy / 2) + tempoy) {

                                        if (bossTourelleTab[i].typeenemy == 2)
                                            bossTourelleTab[i].vie--;
                                        else
                                            bossTourelleTab[i].vie -= 2;

                                        letir.etat = 0;
                                        letir.setVisible(false);
                                        if (bossTourelleTab[i].vie <= 0) {
                                            bossTourelleTab[i].setVisible(false);
                                            bossTourelleTab[i].clearActions();
                                            // ennemi detruit - explosion
                                            scoretank++;

                                            // A destroyed turret shows its three smoke puffs. The
                                            // last one puts the boss into etat 1, restarts its
                                            // timer with 4 s before etat 2, and clears every enemy
                                            // shot.
                                            explose(tempox, tempoy, 0, 0, 0, true);
                                            letir.etat = 0;
                                            letir.setVisible(false);
                                            // on fait apparaitre fumee
                                            fumeeTab[i*3].setVisible(true);
                                            fumeeTab[i*3+1].setVisible(true);
                                            fumeeTab[i*3+2].setVisible(true);
                                            bossGroup.tourellereste--;
                                            if (bossGroup.tourellereste == 0) {
                                                bossGroup.etat = 1;
                                                bossGroup.timermove = 0;
                                                bossGroup.timermovenext = 4;
                                                for (int j = 0; j < nbtiren; j++) {
                                                    tirTankEnTab[j].setVisible(false);
                                                    tirTankEnTab[j].etat = 0;
                                                }
                                            }
                                        } else {
                                            explose(x, y, 1, 0, 0, false);
                                        }
                                    }
                                }
                            }
                        } else {
                            // le tir ennemi tombe sur le tank joueur
                            if ((x > tankGroup.getX() + decalgauche) && (x < tankGroup.getX() + decaldroite) && (y > tankGroup.getY() + decalhaut) && (y < tankGroup.getY() + decalbas)) {
                                // Enemy shot inside the player's box: a shield absorbs the damage,
                                // otherwise each hit costs one health, and a surviving player gets
                                // a small flash.
                                letir.etat = 0;
                                letir.setVisible(false);
                                if (tankGroup.bouclier <= 0) tankGroup.vie--;
                                if (tankGroup.vie <= 0) {
                                    perd(0);
                                    if (soundActor.actif) explosion.play(1, 0.5f, 0);
                                } else {
                                    explose(tankGroup.getX() + tankGroup.getOriginX(), tankGroup.getY() + tankGroup.getOriginY(), 1, 1, 1, false);
                                }

                                // An energy ball hitting the player also starts the emp2 ring at
                                // the impact point.
                                if (letir.type == 1) {
                                    letir.etat = 0;
                                    letir.setVisible(false);
                                    emp2 = 3;
                                    touchemp2 = false;
                                    if (soundActor.actif) explosion.play(1, 0.5f, 0);
                                    explox = x;
                                    exploy = y;
                                }
                            }
                        }
                    } else {
                        letir.etat = 0;
                        letir.setVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Breaks the glass at (x, y). The tile becomes tile id 33, the cell opens to tanks and shots,
     * an explosion plays whose shard colour depends on whether the map number is above 16, the
     * matching Verre is marked broken, and the player's route is replanned, since a new opening
     * may give a shorter path.
     */
    public void exploseverre(int x, int y) {
        layer.getCell(x, y).setTile(map.getTileSets().getTile(33)); // remplace le verre par la tuile 33
        cartepath[carteheight * x + y] = true;
        cartepathtirs[carteheight * x + y] = true;
        // TankMission.carte must hold a number here, as Integer.valueOf throws on anything else.
        if (Integer.valueOf(TankMission.carte) > 16) {
            explose((tilex * (x + 0.5f)), (tiley * (y + 0.5f)), 0, 0.1f, 1, true);
        } else {
            explose((tilex * (x + 0.5f)), (tiley * (y + 0.5f)), 0.55f, 0.31f, 0.85f, true);

        }
        for (int i = 0; i < totalverre; i++) {
            if (verreTab[i].etat == 0) {
                if (verreTab[i].x == x && verreTab[i].y == y)
                    verreTab[i].etat = 1;
            }
        }
        recalculroute(x, y);
    }

    /**
     * Reacts to cell (x, y) changing passability. It scans the steps still ahead for (x, y) and,
     * if found past the first pair, stores the step just before it in xbloque, ybloque. Then,
     * unless the player already stands on the goal, it asks A* for a fresh path to destivalidex/y;
     * failing that, to the stored fallback; failing that too, ipath is set to path.size so the
     * walk stops.
     */
    public void recalculroute(int x, int y) {
        // on va tester tout les futurs points de la route future
        boolean bloque = false;
        ipathaffiche = ipath;
        int xx, yy;
        while (ipathaffiche < path.size) {
            xx = path.get(path.size - ipathaffiche - 2);
            yy = path.get(path.size - ipathaffiche - 1);
            // The pair at path.size-ipathaffiche is the one read on the previous iteration, the
            // step taken just before reaching (x, y).
            if (!bloque && xx == x && yy == y && ipathaffiche > 1) { //si contact route non terminee
                bloque = true;
                xbloque = path.get(path.size - ipathaffiche); // juste avant le bloc - ou on doit aller
                ybloque = path.get(path.size - ipathaffiche + 1);
            }
            ipathaffiche += 2;
        }
        if (xp != destivalidex || yp != destivalidey) {

            // on cherche le plus court sentier
            astar.getPath(xp, yp, destivalidex, destivalidey, path);
            // A full route points xbloque, ybloque at the goal, which also stops render() from
            // drawing the separate goal marker.
            if (path.size > 0) {
                ipath = 0;
                enroute = true;
                xbloque = destivalidex;
                ybloque = destivalidey;
            } else {
                astar.getPath(xp, yp, xbloque, ybloque, path);
                if (path.size > 0) {
                    ipath = 0;
                    enroute = true;
                } else // je suis bloque
                {
                    ipath = path.size;
                }
            }
        }
    }

    /**
     * Plays an explosion at world point (x, y) in the next pool slot. type true gives a big blast
     * that grows from twice the tank scale by 3 over a second while fading, plus eight shards
     * tinted r, g, b. type false gives a small flash at half the tank scale that fades only to 0.4
     * alpha over half a second before hiding; r, g, b only tint shards.
     */
    public void explose(float x, float y, float r, float g, float b, boolean type) {// x & y au centre de l'image
        exploindex++;
        if (exploindex >= nbexplo) exploindex = 0;
        if (soundActor.actif) explosion.play();
        if (type) {
            explosionTab[exploindex].setVisible(true);
            explosionTab[exploindex].setColor(1f, 1f, 1f, 1f);
            explosionTab[exploindex].setPosition(x - explo1.getRegionWidth() / 2, y - explo1.getRegionHeight() / 2);
            explosionTab[exploindex].setScale(ratiox * 2);
            // Explosion.draw() picks the frame from the alpha, so the one second fade also plays
            // the frames, a new one about every 0.15 s.
            explosionTab[exploindex].addAction(sequence(parallel(scaleBy(3, 3, 1, Interpolation.sineOut), fadeOut(1)), visible(false)));
            exploseeclat(x, y, r, g, b);
        } else {
            explosionTab[exploindex].setVisible(true);
            explosionTab[exploindex].setColor(1f, 1f, 1f, 1f);
            explosionTab[exploindex].setPosition(x - explo1.getRegionWidth() / 2, y - explo1.getRegionHeight() / 2);
            explosionTab[exploindex].setScale(ratiox / 2);
            // Fading only to 0.4 means the small flash shows frames one to four and reaches the
            // last frame only at the end.
            explosionTab[exploindex].addAction(sequence(parallel(scaleBy(1, 1, 0.5f, Interpolation.sineOut), alpha(0.4f, 0.5f)), visible(false)));
        }
    }

    /**
     * Throws eight shards from (x, y). Each slides up to four tiles each way on each axis while
     * spinning a full turn and fading over one second, and its picture cycles through three images
     * by pool index.
     */
    public void exploseeclat(float x, float y, float r, float g, float b) {
        for (int j = 0; j < 8; j++) {
            eclatindex++;
            if (eclatindex >= nbeclat) eclatindex = 0;
            eclatTab[eclatindex].type = eclatindex % 3;
            eclatTab[eclatindex].setVisible(true);
            eclatTab[eclatindex].setPosition(x - eclat3.getRegionWidth() / 2, y - eclat3.getRegionHeight() / 2);
            eclatTab[eclatindex].setColor(r, g, b, 1f);
            eclatTab[eclatindex].addAction(sequence(parallel(moveBy((float) (Math.random() - 0.5) * tilex * 8f, (float) (Math.random() - 0.5) * tiley * 8f, 1, Interpolation.sineOut), rotateBy(360, 1), fadeOut(1)), visible(false)));
        }
    }

	/**
	 * Per-frame driver. It places the camera, advances the world stage unless paused and the HUD
	 * always, and draws map, tunnel doors, route markers and world actors. In state 2 it then runs
	 * shots, fuses, respawns, boss and enemies and the pause request. After that come health bars
	 * and rings, text and the paper card, zoom easing, the player's path walk, camera bounds, menu
	 * buttons and the exits of states 7 and 8.
	 */
	@Override
	public void render (float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
// Counts down toward the next showOrLoadInterstital() call made by create().
timerinterst-=delta;
		//traitement des effets de zoom
		camera.position.set(camerax, cameray, 0.0f);
		// Zoom and position are reapplied each frame from lezoom and cameray, which the easing
		// code below changes.
		camera.zoom=lezoom/densite;
		
		camera.update();
		
		stage.getViewport().setCamera(camera);
		// Pause (state 3) freezes all world actions: tank moves, shots in flight and explosions
		// stop, while the HUD keeps animating.
		if (etatjeu!=3)
			stage.act(Gdx.graphics.getDeltaTime());
		
		hud.act(Gdx.graphics.getDeltaTime());
		
		// tell the map renderer to render the map according to the specified view
		renderer.setView(camera);
		
		int j;
		int tempofx,tempofy,distancecible,randomx,randomy,fx,fy,x,y,xc,yc,futurea,resultangle;
		float tempox,tempoy,tempo1,tempo2,delaietoile;
		Object tempo3;
		String cp;
		boolean deplace;
		
		int i,i1;
		
		//souterrains
		boolean bloque,sorti;
		float colorstage;
		Color couleur;
		
		// Nothing of the level is drawn in state 0; only the paper card and help appear.
		if (etatjeu>0)
		{
			renderer.render();	
		
			spriteBatch2.begin();
			spriteBatch2.setProjectionMatrix(camera.combined);
			
			// Map opacity is pulled down by BoutonActor.draw() while the HUD fades at the end of a
			// level, and the doors and markers follow it.
			colorstage=layer.getOpacity();
			spriteBatch2.setColor(colorstage ,colorstage ,colorstage ,1f);
		
			for (j=0;j<totalsouterrain;j++)
			{
				// timerouvre counts 1.5 down to 0. From 1.5 to 0.5 the two door halves shrink from
				// full width to nothing, sliding apart; from 0.5 to 0 they grow back; at 0 or
				// below they are drawn closed. At 1.0 each half is drawn at half width.
				if (souterrainTab[j].timerouvre-0.5f>0)
				{
					spriteBatch2.draw(sasg.getTexture(),souterrainTab[j].x*layer.getTileWidth(),souterrainTab[j].y*layer.getTileHeight(),(int) (sasw-sasw*(souterrainTab[j].timerouvre-0.5f))+sasg.getRegionX(),sasg.getRegionY() ,(int) (sasw*(souterrainTab[j].timerouvre-0.5f)),sash); 
					spriteBatch2.draw(sasd.getTexture(),(souterrainTab[j].x+0.5f)*layer.getTileWidth()+(1-(souterrainTab[j].timerouvre-0.5f))*sasw,souterrainTab[j].y*layer.getTileHeight(),sasd.getRegionX(),sasd.getRegionY() ,(int) (sasw*(souterrainTab[j].timerouvre-0.5f)),sash); 
				}
				else if (souterrainTab[j].timerouvre<=0)
				{
					spriteBatch2.draw(sasg.getTexture(),souterrainTab[j].x*layer.getTileWidth(),souterrainTab[j].y*layer.getTileHeight(),sasg.getRegionX(),sasg.getRegionY(),sasw,sash); 
					spriteBatch2.draw(sasd.getTexture(),(souterrainTab[j].x+0.5f)*layer.getTileWidth(),souterrainTab[j].y*layer.getTileHeight(),sasd.getRegionX(),sasd.getRegionY(),sasw,sash);
				}
				else
				{
					spriteBatch2.draw(sasg.getTexture(),souterrainTab[j].x*layer.getTileWidth(),souterrainTab[j].y*layer.getTileHeight(),(int) (sasw-sasw*(1-souterrainTab[j].timerouvre*2))+sasg.getRegionX(),sasg.getRegionY() ,(int) (sasw*(1-souterrainTab[j].timerouvre*2)),sash); 
					spriteBatch2.draw(sasd.getTexture(),(souterrainTab[j].x+0.5f)*layer.getTileWidth()+(1-(1-souterrainTab[j].timerouvre*2))*sasw,souterrainTab[j].y*layer.getTileHeight(),sasd.getRegionX(),sasd.getRegionY() ,(int) (sasw*(1-souterrainTab[j].timerouvre*2)),sash); 
				}
			}
			// Markers for the steps still ahead, from ipath on; these are the pairs the walk will
			// consume.
			if (path.size>0)
			{
				ipathaffiche=ipath;
				while (ipathaffiche<path.size)
				{
					x=path.get(path.size-ipathaffiche-2);
					y=path.get(path.size-ipathaffiche-1);
					spriteBatch2.draw(point,x*layer.getTileWidth(),y*layer.getTileHeight());
					ipathaffiche+=2;
				}
			}
			//si l'arrivé n'est atteinte on affiche la carré
			if (xbloque!=destivalidex||ybloque!=destivalidey)
				spriteBatch2.draw(point,destivalidex*layer.getTileWidth(),destivalidey*layer.getTileHeight());
			
			spriteBatch2.end();
			stage.draw();
		}

		Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);
		
		// Gameplay updates, only in state 2: shots, fuses, respawns, boss, enemies and the pause
		// request.
		if (etatjeu==2)
		{
			//TIR ANIM
			for (j=0;j<nbtir;j++)
				geretir(tirTankTab[j]);
			// Enemy and boss shots are stepped after the player's, in the same frame.
			for (j=0;j<nbtiren;j++)
				geretir(tirTankEnTab[j]);
		
		
	        //ANIM TNT
	        for (j=0;j<totaltnt;j++)
			{
				// Lit fuses burn down with frame time; a blast may light further neighbours, which
				// then count down as well.
				if (tntTab[j].etat==1)
				{
					tntTab[j].timer-=delta;
					if (tntTab[j].timer<0)
					{
						tntTab[j].etat=2;
						explosetnt(tntTab[j].x,tntTab[j].y);	
					
					}
				
				}	
			}
	        
	        //AUTO RESPAWN
	        for (j=0;j<totalsouterrain;j++)
			{
	        	// Every tunnel tries a respawn when its timer runs out, then reloads it to 5 to 10
	        	// s whether or not a tank came out.
	        	bloque=false;
	        	souterrainTab[j].timer-=delta;
				if (souterrainTab[j].timerouvre>0)
					souterrainTab[j].timerouvre-=delta;
	        	
				//on verifie s'il n'y a pas un tank
				if (souterrainTab[j].timer<0)
				{
					// The exit is blocked if the player or a visible enemy stands on the tunnel
					// cell.
					if (souterrainTab[j].x==xp && souterrainTab[j].y==yp)
					{
						bloque=true;
					}
					else
					{
						for (i1=0;i1<totalenemy;i1++)
						{
							if (enemyGroupTab[i1].isVisible())
							if (souterrainTab[j].x==enemyGroupTab[i1].x  && souterrainTab[j].y==enemyGroupTab[i1].y)
								bloque=true;
						}
					}
					if (!bloque)
					{
						//on cherche une place de tank libre
						sorti=false;
						// Only hidden enemy slots are reused, so respawns never exceed the enemy
						// count read from the map. The first hidden one returns with full health
						// and grows from scale 0 after 0.5 s while the doors open; the AI ignores
						// it until that growth ends, since it only acts on groups with no actions.
						for (i1=0;i1<totalenemy;i1++)
						{
							if (!enemyGroupTab[i1].isVisible())
							{
								if (!sorti)
								{
									if (enemyGroupTab[i1].typeenemy==2)
										enemyGroupTab[i1].vie=20;
									else
										enemyGroupTab[i1].vie=10;
									enemyGroupTab[i1].setVisible(true);
									enemyGroupTab[i1].setScale(0, 0);
									enemyGroupTab[i1].clearActions();
									enemyGroupTab[i1].setRotation(0);
									
									enemyGroupTab[i1].x =souterrainTab[j].x;
									enemyGroupTab[i1].y =souterrainTab[j].y;
									enemyGroupTab[i1].setPosition( souterrainTab[j].x*tilex-decalx ,  souterrainTab[j].y*tiley-decaly);
									enemyGroupTab[i1].addAction(Actions.sequence(Actions.delay(0.5f),Actions.scaleTo(ratiox ,ratiox , 1.0f, Interpolation.sineOut)));
									sorti=true;
									souterrainTab[j].timerouvre=1.5f;
								}
							}
						}
					}
					souterrainTab[j].timer=5+(float) Math.random()*5	;			
				}
			}
	        
			//BOSS TIR
	        if (bossGroup.etat==0)
	        {
				// Turrets fire only while the boss is active. Each turret's cell is refreshed
				// every frame so the sight test follows the moving boss.
				for (i1=0;i1<bossGroup.nbtourelles;i1++)
				{
					if (bossTourelleTab[i1].isVisible())
					{
						bossTourelleTab[i1].timertir+=delta;
						
						//tir toutes les tourelles
						tempox=bossGroup.getX()+bossBase.getOriginX()-bossBase.getOriginX()*(ratiox*1.5f)+(bossTourelleTab[i1].getX()+bossTourelleTab[i1].getOriginX())*bossGroup.getScaleX();
						// Same world-centre formula as in geretir(), with the boss scale written
						// as ratiox*1.5, the value create() gave the group.
						tempoy=bossGroup.getY()+bossBase.getOriginY()-bossBase.getOriginY()*(ratiox*1.5f)+(bossTourelleTab[i1].getY()+bossTourelleTab[i1].getOriginY())*bossGroup.getScaleY();
						bossTourelleTab[i1].x=(int) (tempox/tilex);
						bossTourelleTab[i1].y=(int) (tempoy/tiley);
						if (bossTourelleTab[i1].timertir>bossTourelleTab[i1].timertirnext)
						{
							//on regarde si elle peut voir
							bossTourelleTab[i1].peutviser=lignetir( bossTourelleTab[i1].x,  bossTourelleTab[i1].y,xp, yp);
							// A turret that cannot see keeps its timer past the threshold and
							// tests sight again every frame until it can. Type 2 fires energy
							// balls and then waits 3 to 4 s; others fire shells every 1 to 2 s.
							if (bossTourelleTab[i1].peutviser)	
							{
								Vector2 direction=new Vector2(tankGroup.getX()+tankGroup.getOriginX()-tempox,tankGroup.getY()+tankGroup.getOriginY()-tempoy);
								
								if (bossTourelleTab[i1].typeenemy==2)
									lancetir(bossCanonNoirTab[i1],bossCanonTab[i1],bossBouleTab[i1],direction,tempox,tempoy,true,true);
								else
									lancetir(bossCanonNoirTab[i1],bossCanonTab[i1],bossBouleTab[i1],direction,tempox,tempoy,true,false);
								
								if (bossTourelleTab[i1].typeenemy==2)
									bossTourelleTab[i1].timertirnext=3+(float) Math.random();
								else
									bossTourelleTab[i1].timertirnext=1+1*(float) Math.random();
								bossTourelleTab[i1].timertir=0;	
								
							}
						
						}				
					}
				}
	        }

        if (bossGroup.etat==1)
        {
			//mort boss
        	bossGroup.timerexplose+=delta;
        	// While burning, random big explosions with black shards appear over the boss area
        	// every 0.1 to 0.2 s.
        	if (bossGroup.timerexplose>bossGroup.timerexplosenext)
        	{
        		bossGroup.timerexplosenext=0.1f+0.1f*(float) Math.random();
        		bossGroup.timerexplose=0;
        		tempox=bossGroup.getX()+bossBase.getOriginX()-bossBase.getOriginX()*bossGroup.getScaleX();
				tempoy=bossGroup.getY()+bossBase.getOriginY()-bossBase.getOriginY()*bossGroup.getScaleY();
				
				tempox+=(float) Math.random()*(bossBase.getOriginX()*2*bossGroup.getScaleX());
				tempoy+=(float) Math.random()*(bossBase.getOriginY()*2*bossGroup.getScaleY());
			
        		explose(tempox, tempoy,0,0,0,true);
        	}
        }

        //BOSS TOUCHE ?
        if (bossGroup.etat==0)
        {
        	//detection collision entre le boss et le joueur
        	
        	//conversion coordonnées
        	Vector2 tempoxy=bossBase.parentToLocalCoordinates(bossGroup.stageToLocalCoordinates(new Vector2(tankGroup.getX()+tankGroup.getOriginX(),tankGroup.getY()+tankGroup.getOriginY() )));
			
			// Pixel test: the player's centre is converted into the base's local pixels, y flipped
			// because pixmap rows run top-down, and any pixel with nonzero alpha there means the
			// tank touches the boss, which loses the level.
			couleur = new Color(bossBase.pixmap.getPixel((int)tempoxy.x, (int)(bossBase.getHeight()-tempoxy.y) ));
        	
			if (couleur.a!=0)
				perd(0);
			
        }
        
    	//BOSS MOVE
        bossGroup.timermove+=delta;
		 // One timer drives both the move pattern and the death sequence. In etat 0 each tick
		 // moves the boss two tiles per pattern entry over 2 s. etat 2 is tested before etat 1, so
		 // after the 4 s set in geretir() etat 1 turns into 2 with a 1 s wait, and only the
		 // following tick runs the final blast.
		 if (bossGroup.timermove>bossGroup.timermovenext)	
		 {
		 	bossGroup.timermove=0;
		 	bossGroup.timermovenext=2+(float) Math.random()*0.5f;
		 	
		 	if (bossGroup.etat==0)
		 	{
		 		//algo de déplacement boss
		 		bossGroup.addAction(Actions.moveBy(tilex*mouvementx[indexmouvement]*2,tiley*mouvementy[indexmouvement]*2,2));
		 		indexmouvement++;
		 		if (indexmouvement>=mouvementx.length)
		 			indexmouvement=0;
		 	}
		 	//BOSS DEATH
		 	if (bossGroup.etat==2)
			{
				//explosion boss
				bossGroup.etat=3;
				// Final blast: 64 shard bursts over the boss rectangle, two big explosions at its
				// centre, then pressbouton() clears generator and energy tiles.
				tempox=bossGroup.getX()+bossBase.getOriginX()-bossBase.getOriginX()*bossGroup.getScaleX();
				tempoy=bossGroup.getY()+bossBase.getOriginY()-bossBase.getOriginY()*bossGroup.getScaleY();
				for (i1=0;i1<64;i1++)
				{
	        		tempo1=tempox+(float) Math.random()*(bossBase.getOriginX()*2*bossGroup.getScaleX());
					tempo2=tempoy+(float) Math.random()*(bossBase.getOriginY()*2*bossGroup.getScaleY());
					
					exploseeclat(tempo1,tempo2,0,0,0);
				}
				explose(bossGroup.getX()+bossBase.getOriginX(),bossGroup.getY()+bossBase.getOriginY(),0,0,0,true);//gros boum
				// Stepping exploindex back makes the second explose() reuse the same pool slot, so
				// that actor gets a second grow-and-fade action on top of the first. From slot 0
				// it goes to nbexplo, which explose() wraps back to 0.
				exploindex--;
				if (exploindex<0)
					exploindex=nbexplo;
				explose(bossGroup.getX()+bossBase.getOriginX(),bossGroup.getY()+bossBase.getOriginY(),0,0,0,true);//gros gros boum
				
				pressbouton();
			
				bossGroup.setVisible(false);
				
				if (soundActor.actif)
					explosion.play(1, 0.5f, 0);
			}
			
			if (bossGroup.etat==1)
			{
				bossGroup.timermove=0;
				bossGroup.timermovenext=1;
				bossGroup.etat=2;
			}
		}
		
		//ENEMY
        for (i1=0;i1<totalenemy;i1++)
		{
        	// Enemies act only when their group has no actions: a slide or a respawn growth must
        	// finish before their timers advance.
        	if (enemyGroupTab[i1].isVisible())
   			{
				//on réactualise la distance et la fonction detir
				if (enemyGroupTab[i1].getActions().size==0)
				{
				//DEPLACEMENT IA
				enemyGroupTab[i1].timermove+=delta;
				enemyGroupTab[i1].timertir+=delta;
				if (enemyGroupTab[i1].timertir>enemyGroupTab[i1].timertirnext)
				{
					//on regarde si elle peut voir
					enemyGroupTab[i1].peutviser=lignetir(enemyGroupTab[i1].x,enemyGroupTab[i1].y,xp,yp);
					// Sight is tested cell to cell with lignetir(). The shot direction is the cell
					// difference, which lancetir() rescales, and a blocked enemy retests on every
					// idle frame.
					if (enemyGroupTab[i1].peutviser)	
					{
						Vector2 direction=new Vector2(xp - enemyGroupTab[i1].x,yp - enemyGroupTab[i1].y);
						lancetir(enemyCanonNoirTab[i1],enemyCanonTab[i1],enemyBouleTab[i1],direction,enemyGroupTab[i1].getX()+enemyGroupTab[i1].getOriginX(),enemyGroupTab[i1].getY()+enemyGroupTab[i1].getOriginY(),true,false);
						if (enemyGroupTab[i1].typeenemy==2)
							enemyGroupTab[i1].timertirnext=0.5f+(float) Math.random();
						else
							enemyGroupTab[i1].timertirnext=1+2*(float) Math.random();
						enemyGroupTab[i1].timertir=0;	
					}
				}
					
				// A move is considered when the move timer expires or after a hit; the next wait
				// is 0.5 to 1.5 s for type 2 and 1 to 3 s for others.
				if (enemyGroupTab[i1].timermove>enemyGroupTab[i1].timermovenext||enemyGroupTab[i1].doitbouger)
				{
					if (enemyGroupTab[i1].typeenemy==2)
						enemyGroupTab[i1].timermovenext=0.5f+(float) Math.random();
					else
						enemyGroupTab[i1].timermovenext=1+2*(float) Math.random();
					enemyGroupTab[i1].timermove=0;
					distancecible=(enemyGroupTab[i1].x-xp)*(enemyGroupTab[i1].x-xp) +(enemyGroupTab[i1].y-yp)*(enemyGroupTab[i1].y-yp) ;
					// Squared cell distance: the enemy moves if it is more than 3 and less than 8
					// cells away, or can see the player, or was hit. At 10 cells without sight it
					// stays put.
					if (
					(distancecible<8*8&&distancecible>3*3)// plus de 3 et moins de 8 case en diagonale de distance
							||enemyGroupTab[i1].peutviser//ou voie dégagé
							||enemyGroupTab[i1].doitbouger)//ou doit bouger
					{
						tempofx=enemyGroupTab[i1].x ;
						tempofy=enemyGroupTab[i1].y;
						fx=0;
						fy=0;
						
						deplace=true;
						
						if (!enemyGroupTab[i1].doitbouger)
						{
						//enemy se rapproche des coordonnées du tank
							if (enemyGroupTab[i1].x<xp)
								tempofx=enemyGroupTab[i1].x+1;
							// First choice is the diagonal step toward the player, then the
							// horizontal part alone, then the vertical part alone; a hit enemy
							// skips all three and moves at random.
							if (enemyGroupTab[i1].x>xp)
								tempofx=enemyGroupTab[i1].x-1;
							if (enemyGroupTab[i1].y<yp)
								tempofy=enemyGroupTab[i1].y+1;
							if (enemyGroupTab[i1].y>yp)
								tempofy=enemyGroupTab[i1].y-1;
						}
						
						if (!enemyGroupTab[i1].doitbouger&&tentedeplace(enemyGroupTab[i1],tempofx,tempofy))
						{
							fx=tempofx;
							fy=tempofy;
						}
						else if (!enemyGroupTab[i1].doitbouger&&tentedeplace(enemyGroupTab[i1],tempofx,enemyGroupTab[i1].y))
						{
							fx=tempofx;
							fy=enemyGroupTab[i1].y;
						}
						else if (!enemyGroupTab[i1].doitbouger&&tentedeplace(enemyGroupTab[i1],enemyGroupTab[i1].x,tempofy))
						{
							fx=enemyGroupTab[i1].x;
							fy=tempofy;
						}
						//l'enemy n'a pas pu se rapprocher on le deplace aleatoirement
						else
						{
							// Random neighbour: the cast truncates x+3r-1, giving x-1, x or x+1
							// for x above 0. Picking its own cell fails in tentedeplace() because
							// the enemy occupies it, so the tank stays.
							randomx=(int) (enemyGroupTab[i1].x+3*(float) Math.random()-1);
							randomy=(int) (enemyGroupTab[i1].y+3*(float) Math.random()-1);
							if (tentedeplace(enemyGroupTab[i1],randomx,randomy))
							{
								fx=randomx;
								fy=randomy;
								deplace=true;
							}	
							else
								deplace=false;						
						}
						
						enemyGroupTab[i1].doitbouger=false;
						if (deplace)
						{
							//on oriente son angle
							futurea=0;
							// Step direction to heading: right is 180, left 0, down -90, up 90,
							// diagonals in between.
							if (enemyGroupTab[i1].x<fx&&enemyGroupTab[i1].y==fy)
								futurea=180;
							if (enemyGroupTab[i1].x>fx&&enemyGroupTab[i1].y==fy)
								futurea=0;
							if (enemyGroupTab[i1].x==fx&&enemyGroupTab[i1].y>fy)
								futurea=-90;
							if (enemyGroupTab[i1].x==fx&&enemyGroupTab[i1].y<fy)
								futurea=90;
							if (enemyGroupTab[i1].x<fx&&enemyGroupTab[i1].y<fy)
								futurea=135;
							if (enemyGroupTab[i1].x>fx&&enemyGroupTab[i1].y>fy)
								futurea=-45;
							if (enemyGroupTab[i1].x<fx&&enemyGroupTab[i1].y>fy)
								futurea=-135;
							if (enemyGroupTab[i1].x>fx&&enemyGroupTab[i1].y<fy)
								futurea=45;
							
							
							// The difference is folded into -90..90, so the base never turns more
							// than a quarter turn and may end facing backwards. From 180 to -90
							// the raw 270 becomes -90; from 0 to 180 the raw -180 folds to 0, no
							// turn.
							resultangle=enemyGroupTab[i1].angle-futurea;
							if (resultangle>180)
								resultangle-=360;
							if(resultangle<-180)
								resultangle+=360;
							if (resultangle>90)
								resultangle-=180;
							if(resultangle<-90)
								resultangle+=180;
							
							enemyBaseTab[i1].addAction(Actions.rotateBy(resultangle, vitesseorigine/2.0f));
							
							//rotation vers angle futur
							enemyGroupTab[i1].angle=futurea;
							
							//il se déplace
							enemyGroupTab[i1].x=fx;
							// The logical cell changes now, before the 0.4 s slide (0.8 s on mud),
							// so path finding and hit tests already treat the target cell as
							// occupied.
							enemyGroupTab[i1].y=fy;
						
							enemyGroupTab[i1].timermovenext=vitesseorigine;
					
							proper = layer.getCell(fx, fy).getTile().getProperties();
							
							if (proper.get( "boue" )!=null)
								enemyGroupTab[i1].addAction(Actions.moveTo( tilex*fx-decalx ,  tiley*fy-decaly,2*vitesseorigine));
							else							
								enemyGroupTab[i1].addAction(Actions.moveTo( tilex*fx-decalx ,  tiley*fy-decaly,vitesseorigine));
						
							// Cracked floor: value 1 weakens to tile id 5; any other value becomes
							// tile id 6 and the enemy sinks and vanishes, counted as a kill, which
							// frees its slot for a respawn.
							if (proper.get( "crack" )!=null)
							{
									if (proper.get( "crack" ).toString().equals("1"))
									{
										layer.getCell(fx, fy).setTile(map.getTileSets().getTile(5));
									}
									else
									{
										
										scoretank++;
										layer.getCell(fx, fy).setTile(map.getTileSets().getTile(6));
										enemyGroupTab[i1].addAction(Actions.sequence(Actions.scaleTo(0, 0, 1, Interpolation.sineIn),Actions.visible(false)));

									}
								
							}
							
							// The player's route is replanned because this enemy now stands on
							// (fx, fy).
							recalculroute(fx,fy);

							enemyGroupTab[i1].timermovenext=1+2*(float) Math.random();
							
							
						}
					}
				}
				}		
   			}
		}
	    
        

        // Pause request from the pause button or the back key: the pause button wobbles out, the
        // state becomes 3, and start, restart, stop, sound and music buttons fade in.
        if (pauseActor.etat==1)
		{
			pauseActor.etat=0;
			pauseActor.setTouchable(Touchable.disabled);
			pauseActor.clearActions();
			pauseActor.setScale(0.5f*zoomideal);
			pauseActor.addAction(Actions.parallel(Actions.fadeOut(0.8f ),Actions.sequence(Actions.scaleBy(-0.3f,0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(0.3f,-0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.2f,0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(0.2f,-0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.1f,0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(0.1f,-0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.05f,0.05f, 0.1f, Interpolation.sine),Actions.scaleBy(0.05f,-0.05f, 0.1f, Interpolation.sine),Actions.visible(false) )));

			etatjeu=3;
			
			
			soundActor.clearActions();
			soundActor.setVisible(true);
			soundActor.addAction(Actions.fadeIn(0.8f));
			soundActor.setScale(zoomideal/2);
			soundActor.setTouchable(Touchable.enabled);
			soundActor.etat=0;
			
			
			musiqueActor.clearActions();
			musiqueActor.setVisible(true);
			musiqueActor.addAction(Actions.fadeIn(0.8f));
			musiqueActor.setScale(zoomideal/2);
			musiqueActor.setTouchable(Touchable.enabled);
			musiqueActor.etat=0;
			
			startActor.clearActions();
			startActor.setScale(zoomideal/2);
			startActor.setVisible(true);
			startActor.etat=0;
			startActor.addAction(Actions.fadeIn(0.8f));
			startActor.setTouchable(Touchable.enabled);

			restartActor.clearActions();
			restartActor.setVisible(true);
			restartActor.setTouchable(Touchable.enabled);
			restartActor.setScale(zoomideal/2);
			restartActor.addAction(Actions.fadeIn(0.8f));

			
			stopActor.clearActions();
			stopActor.setVisible(true);
			stopActor.setTouchable(Touchable.enabled);
			stopActor.setScale(zoomideal/2);
			stopActor.addAction(Actions.fadeIn(0.8f));
			
			

		}
        
		}
     
        // Health bars, shield, teleport ring, drag cross and the two rings are drawn in world
        // coordinates for states 1 to 6.
        if (etatjeu>0&&etatjeu<7)
        {
        //BARRE DE VIE
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setProjectionMatrix(camera.combined);
            shapeRenderer.setColor(0, 1, 0, 1);
            for (i=0;i<totalenemy;i++)
    		{
            	if (enemyGroupTab[i].isVisible())
				{
					// Bar width is the hit box width times vie/10/typeenemy, so a grey enemy at 20
					// and a red one at 10 both show a full bar; a type 1 enemy at 4 health shows
					// 40 percent.
					shapeRenderer.rect(enemyGroupTab[i].getX()+ decalgauche, enemyGroupTab[i].getY()+ decalhaut, (decaldroite-decalgauche)*enemyGroupTab[i].vie/10/enemyGroupTab[i].typeenemy,  (decaldroite-decalgauche)/10);
            	}
    		}
   			shapeRenderer.rect(tankGroup.getX()+ decalgauche, tankGroup.getY()+ decalhaut, (decaldroite-decalgauche)*tankGroup.vie/10, (decaldroite-decalgauche)/10);
           	// The shield drains in real time except while paused; its circle grows more opaque
           	// with time left, from 0.2 up to about 0.53 at 10 s.
           	if (tankGroup.bouclier>0&&etatjeu<4)
           	{
           		if (etatjeu!=3)
           			tankGroup.bouclier-=delta;
           		shapeRenderer.setColor(0, 0, 1, 0.2f+tankGroup.bouclier/30);
           		shapeRenderer.circle(tankGroup.getX()+tankGroup.getOriginX(), tankGroup.getY()+tankGroup.getOriginY(), decalhaut);
           	}
			// During a teleport a yellow ring at the new cell grows as the tank fades out, up to
			// five times decalhaut.
			if (precedentteleport&&tankGroup.getActions().size!=0)
			{
				shapeRenderer.setColor(1, 1, 0,0.4f);
				shapeRenderer.circle((xp+0.5f) * tilex, (yp+0.5f) * tiley, 5*decalhaut*(1-tankGroup.getColor().a));
			}
            
			// A green cross through the goal cell marks a drag whose target was accepted.
			if (debutdragok&&destivalidex==destidroitex&&destivalidey==destidroitey)
            {
    			shapeRenderer.setColor(0f,1,0,0.1f);
    			shapeRenderer.rect(destidroitex*tilex  , 0,tilex,carteheight*tiley);
           		shapeRenderer.rect(0 , destidroitey*tiley, cartewidth*tilex,tiley);  
            }
            
            // emp2 ring: radius 3-emp2 tiles grows from 0 to 3 tiles in 0.6 s, and the player
            // takes 4 damage once if its centre falls inside while unshielded.
            if (emp2>0)
            {
            	if (etatjeu==2)
           	 		emp2-=5*delta;
      	
	           	shapeRenderer.setColor(1, 0, 0, 0.5f);
	           	shapeRenderer.circle( explox, exploy,3*tilex-emp2*tilex);
	          	
	           	distance.x=explox-(tankGroup.getX()+tankGroup.getOriginX());
	   			distance.y=exploy-(tankGroup.getY()+tankGroup.getOriginY());
	   			
	   			if (!touchemp2&&tankGroup.bouclier<=0&&distance.len2()<layer.getTileWidth()*(3-emp2)*(3-emp2)*layer.getTileWidth())
	   			{
	   				tankGroup.vie-=4;
        			explose(tankGroup.getX()+tankGroup.getOriginX(),tankGroup.getY()+tankGroup.getOriginY(),1,1,1,false);
	   				touchemp2=true;
	   				if (tankGroup.vie<=0)
	   				{
	   					tankGroup.vie=0;
	   					perd(0);	
	   				}
	   			}
            }
           	// emp ring around the player grows to 7.5 tiles in 1.6 s. Every frame, enemies, TNT
           	// not yet exploded, intact glass and enemy shots within 8-emp cells of the player's
           	// cell are destroyed, set off, broken or removed; enemies die outright, without health
           	// loss steps.
           	if (emp > 0)
           	{
           		if (etatjeu==2)
           			emp-=5f*delta;

           		 shapeRenderer.setColor(1, 0, 0, 0.5f);
       			shapeRenderer.circle( tankGroup.getX()+tankGroup.getOriginX(), tankGroup.getY()+tankGroup.getOriginY(),7.5f*tilex-emp*tilex);

       			for (i=0;i<totalenemy;i++)
    			{
       				if (enemyGroupTab[i].isVisible())
    				{
	       				distance.x=xp-enemyGroupTab[i].x;
	       				distance.y=yp-enemyGroupTab[i].y;
	       				if (distance.len2()<(8-emp)*(8-emp))
	       				{
	       					scoretank++;
	       					enemyGroupTab[i].setVisible(false);
	       					enemyGroupTab[i].clearActions();
	       					if (enemyGroupTab[i].typeenemy==2)
	       						explose(enemyGroupTab[i].getX()+enemyGroupTab[i].getOriginX(),enemyGroupTab[i].getY()+enemyGroupTab[i].getOriginY(),0,0,0,true);
	       					else
	       						explose(enemyGroupTab[i].getX()+enemyGroupTab[i].getOriginX(),enemyGroupTab[i].getY()+enemyGroupTab[i].getOriginY(),1,0,0,true);
	       					
	       					
	       					
	       				}
    				}
    			}
       			for (j=0;j<totaltnt;j++)
    			{
       				if (tntTab[j].etat<2)
    				{
	       				distance.x=xp-tntTab[j].x;
	       				distance.y=yp-tntTab[j].y;
	       				if (distance.len2()<(8-emp)*(8-emp))
	       				{
	       					tntTab[j].etat=2;
	       					explosetnt(tntTab[j].x,tntTab[j].y);	
	       				}
    				}
    			}
       			for (j=0;j<totalverre;j++)
    			{
       				if (verreTab[j].etat==0)
    				{
	       				distance.x=xp-verreTab[j].x;
	       				distance.y=yp-verreTab[j].y;
	       				if (distance.len2()<(8-emp)*(8-emp))
	       				{
	       					verreTab[j].etat=1;
	       					exploseverre(verreTab[j].x,verreTab[j].y);	
	       				}
    				}
    			}
       			for (j=0;j<nbtiren;j++)
    			{
       				if (tirTankEnTab[j].etat>0)
    				{
	       				tempo1=tirTankEnTab[j].getX()+tirTankEnTab[j].getWidth()/2;
	       				tempo2=tirTankEnTab[j].getY()+tirTankEnTab[j].getHeight()/2;
	       				
	       				tempofx=(int) (tempo1/tilex);
	       				tempofy=(int) (tempo2/tiley);
	       				
	       				distance.x=xp-tempofx;
	       				distance.y=yp-tempofy;
	       				if (distance.len2()<(8-emp)*(8-emp))
	       				{
	       					tirTankEnTab[j].etat=0;
	       					tirTankEnTab[j].setVisible(false);
	       				}
    				}
    			}
           	}
           	shapeRenderer.end();
        
        }
       	
        spriteBatch.begin();
        
		// Short alerts: two centred lines at two thirds of the screen height, shown for timertext
		// seconds.
		if (timertext>0)
		{
			timertext-=delta;
			fonttank.setColor(0,1,0,1);
			fonttank.getData().setScale(zoomideal/2.5f);
			gly.setText(fonttank,alerte);
			fonttank.draw(spriteBatch,alerte, fenetrew/2-gly.width/2,fenetreh*2/3);
			gly.setText(fonttank,alerte2);
			fonttank.draw(spriteBatch,alerte2, fenetrew/2-gly.width/2,fenetreh*2/3-fonttank.getLineHeight());
			fonttank.setColor(1,1,1,1);
		}
		
		// Chrono text as minutes:seconds:hundredths; minutes wrap every hour because of the %3600.
		letextebd2 = String.format("%02d:%02d:%02d", (long)timer % 3600 / 60, (long)timer % 60, (long)(timer*100) % 100);

		if (timerfin>0)
			timerfin-=delta;
		fonttank.getData().setScale(zoomideal/2);
		// The paper card shows in state 0, and in states 4 to 6 once timerfin's one second delay
		// has run.
		if (etatjeu==0||(etatjeu>3&&etatjeu<7&&timerfin<=0))
		{
			//animation arrivee du papier lors de l'arrivé
			if (etatjeu>0)
			{
				// The card drops from 800*densite pixels above with a bounce, using timeranim/2 as
				// progress so the drop lasts 2 s; perd() resets timeranim for this.
				mx4.setTranslation(0,800*densite- 800*densite*Interpolation.bounceOut.apply(timeranim/2), 0);
				spriteBatch.setTransformMatrix(mx4);
			}
				timeranim+=delta;
			
			spriteBatch.draw(textureregionPapier, fenetrew/2-(textureregionPapier.getRegionWidth()/2)*zoomideal/2, fenetreh/2-(textureregionPapier.getRegionHeight()/2)*zoomideal/2,(textureregionPapier.getRegionWidth()/2)*zoomideal,(textureregionPapier.getRegionHeight()/2)*zoomideal);
			String letexte="";
			String letexte2="";
			String letexte3="";
			String letexte4="";
			String letexte5="";
			String letexte6="";
			String letexte7="";
			String letexte8="";
			String letexte9="";

			
			// Help pages are drawn from the last index down: page afficheaide-1 shows, and each
			// check press lowers afficheaide by one.
			if (etatjeu==0)
			{
				//AIDE DEBUT DE NIVEAU
				if (afficheaide>0)
				{					
					spriteBatch.draw(textureregionAide[afficheaide-1], fenetrew/2-(0.7f*textureregionPapier.getRegionWidth()/2)*zoomideal/2, fenetreh/2-(0.5f*textureregionPapier.getRegionHeight()/2)*zoomideal/2,(0.7f*textureregionPapier.getRegionWidth()/2)*zoomideal,((0.7f*textureregionPapier.getRegionWidth()/2)*zoomideal)/((float)textureregionAide[afficheaide-1].getRegionWidth()/(float)textureregionAide[afficheaide-1].getRegionHeight()));
				
					if (checkActor.etat==1)
					{
						checkActor.etat=0;
						checkActor.clearActions();
						checkActor.setScale(0.5f*zoomideal);
						checkActor.addAction(Actions.sequence(Actions.scaleBy(-0.3f,0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(0.3f,-0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.2f,0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(0.2f,-0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.1f,0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(0.1f,-0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.05f,0.05f, 0.1f, Interpolation.sine),Actions.scaleBy(0.05f,-0.05f, 0.1f, Interpolation.sine) ));
						afficheaide--;
					}				
				}
				else
				{
					letexte=TankMission.myBundle.get("niveau")+TankMission.carte;
					letexte2=(TankMission.myBundle.get("recordtemps"));
					letexte3=txtrecordtemps;
			
				// With no help left, check leads to state 1: the zoom jumps to a fifth of zoommax
				// and eases out to the full map width, and the start button appears.
				if (checkActor.etat==1)
				{
					checkActor.setTouchable(Touchable.disabled);
					checkActor.clearActions();
					checkActor.setScale(0.5f*zoomideal);
					checkActor.etat=0;
					checkActor.addAction(Actions.parallel(Actions.fadeOut(0.8f ),Actions.sequence(Actions.scaleBy(-0.3f,0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(0.3f,-0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.2f,0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(0.2f,-0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.1f,0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(0.1f,-0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.05f,0.05f, 0.1f, Interpolation.sine),Actions.scaleBy(0.05f,-0.05f, 0.1f, Interpolation.sine) )));
					
					
					etatjeu=1;
					
					
					lezoom = zoommax/5;
					ancienzoom = zoombase;
					zoomeffetinverse = true;
					zoomspeed = zoomspeedlent;
					
					startActor.setVisible(true);
					startActor.setColor(1,1,1,1);

					startActor.toFront();

					
					timertext=3;
					
				}
				}
			}
			
			
			// State 5 is the first frame after a win and does the one-time work (share button,
			// record, stars, preferences), then becomes 6; both states draw the result card and
			// handle check and share.
			if (etatjeu==5||etatjeu==6)
			{
				//TRAITEMENT LORSQUE FIN DE NIVEAU
				letexte=TankMission.myBundle.get("gagne");
				letexte2=(TankMission.myBundle.get("recordtemps"));
				letexte3=txtrecordtemps;
				
				String conver = String.format("%02d:%02d:%02d", (long)timer % 3600 / 60, (long)timer % 60, (long)(timer*100) % 100);
				
				letexte4=TankMission.myBundle.get("temps");
				letexte5=conver;
				
				letexte6=TankMission.myBundle.get("tankdetruits");
				letexte7=String.valueOf(scoretank);
				
				letexte8=TankMission.myBundle.get("obus");
				letexte9=String.valueOf(scoreobus);
				
				if (etatjeu==5)
				{
					//TEMPS MINIMUM?
					twitterActor.setColor(1,1,1,0);
					twitterActor.addAction(Actions.sequence(Actions.delay(1),Actions.visible(true),Actions.touchable(Touchable.enabled),Actions.fadeIn(0.8f)));
					
					// A faster time is stored and sixteen sparkles burst over the card after 2 to
					// 2.5 s; the record text on the card still shows the value read in create().
					if (timer<recordtemps)
					{
						TankMission.prefs.putFloat(TankMission.carte+"temps", timer);
						
						for (i1=0;i1<nbetoile;i1++)
						{
		
							tempo1= (float) (fenetrew/2+fenetrew/2*(Math.random()-0.5f)-etoile4ActorTab[i1].getWidth()/2);
							tempo2= (float) (fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/4-fonttank.getLineHeight()*4+fonttank.getLineHeight()*Math.random()-etoile4ActorTab[i1].getHeight()/2-fonttank.getLineHeight()/2);
							etoile4ActorgTab[i1].setPosition(tempo1,tempo2);
							etoile4ActorgTab[i1].setVisible(true);
							etoile4ActorgTab[i1].toFront();
							etoile4ActorgTab[i1].setScale(0);
							etoile4ActorgTab[i1].clearActions();
							etoile4ActorgTab[i1].setColor(1,1,1,1);
							etoile4ActorgTab[i1].addAction(Actions.sequence(Actions.delay(2+(float) Math.random()*0.5f),Actions.parallel(Actions.sequence(Actions.scaleTo(zoomideal/2,zoomideal/2, 1f, Interpolation.sine),Actions.scaleTo(0,0, 1f, Interpolation.sine)),Actions.sequence(Actions.fadeIn(1),Actions.fadeOut(1))),Actions.visible(false)));
						}
					}

					//on amene la bonne étoile
					if (nombreetoiletank>2)
					{
						// Three stars fill both outer slots and the middle, two stars only the
						// outer slots, one star only the middle; each drops from the top edge
						// after 1.5 s.
						etoileDroiteActor.setVisible(true);
						etoileDroiteActor.toFront();
						etoileDroiteActor.setPosition(fenetrew*2/5,fenetreh);
						etoileDroiteActor.addAction(Actions.sequence(Actions.delay(1.5f),Actions.parallel(Actions.moveTo(fenetrew*2/5-etoileGaucheActor.getWidth()*zoomideal/4,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3,0.5f),Actions.scaleTo(zoomideal/2 ,zoomideal/2 ,0.5f))));

						
						etoileMilieuActor.setVisible(true);
						etoileMilieuActor.toFront();
						etoileMilieuActor.setPosition(fenetrew/2,fenetreh);
						etoileMilieuActor.addAction(Actions.sequence(Actions.delay(1.5f),Actions.parallel(Actions.moveTo(fenetrew/2-etoileMilieuActor.getWidth()*zoomideal/4,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3,0.5f),Actions.scaleTo(zoomideal/2,zoomideal/2, 0.5f))));

						
						etoileGaucheActor.setVisible(true);
						etoileGaucheActor.toFront();
						etoileGaucheActor.setPosition(fenetrew*3/5,fenetreh);
						etoileGaucheActor.addAction(Actions.sequence(Actions.delay(1.5f),Actions.parallel(Actions.moveTo(fenetrew*3/5-etoileDroiteActor.getWidth()*zoomideal/4,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3,0.5f),Actions.scaleTo(zoomideal/2,zoomideal/2, 0.5f))));

					}
					else if (nombreetoiletank>1)
					{
						etoileDroiteActor.setVisible(true);
						etoileDroiteActor.toFront();
						etoileDroiteActor.setPosition(fenetrew*2/5,fenetreh);
						etoileDroiteActor.addAction(Actions.sequence(Actions.delay(1.5f),Actions.parallel(Actions.moveTo(fenetrew*2/5-etoileGaucheActor.getWidth()*zoomideal/4,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3,0.5f),Actions.scaleTo(zoomideal/2 ,zoomideal/2 ,0.5f))));

						etoileGaucheActor.setVisible(true);
						etoileGaucheActor.toFront();
						etoileGaucheActor.setPosition(fenetrew*3/5,fenetreh);
						etoileGaucheActor.addAction(Actions.sequence(Actions.delay(1.5f),Actions.parallel(Actions.moveTo(fenetrew*3/5-etoileDroiteActor.getWidth()*zoomideal/4,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3,0.5f),Actions.scaleTo(zoomideal/2,zoomideal/2, 0.5f))));

					}
					else if (nombreetoiletank>0)
					{
						etoileMilieuActor.setVisible(true);
						etoileMilieuActor.toFront();
						etoileMilieuActor.setPosition(fenetrew/2,fenetreh);
						etoileMilieuActor.addAction(Actions.sequence(Actions.delay(1.5f),Actions.parallel(Actions.moveTo(fenetrew/2-etoileMilieuActor.getWidth()*zoomideal/4,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3,0.5f),Actions.scaleTo(zoomideal/2,zoomideal/2, 0.5f))));

					}
					
					// The star count is stored only if better; flush() then writes both values.
					if (nbetoiles<nombreetoiletank)
					{
						TankMission.prefs.putInteger(TankMission.carte+"etoiles",nombreetoiletank);
					}
					TankMission.prefs.flush();

					
					etatjeu=6;
				}
				
				// check on the result card leads to state 7, the exit to the menu with a zoom-out
				// and fade.
				if (checkActor.etat==1)
				{

					checkActor.etat=0;
					checkActor.clearActions();
					checkActor.setScale(0.5f*zoomideal);
					checkActor.addAction(Actions.parallel(Actions.fadeOut(0.8f ),Actions.sequence(Actions.scaleBy(-0.3f,0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(0.3f,-0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.2f,0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(0.2f,-0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.1f,0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(0.1f,-0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.05f,0.05f, 0.1f, Interpolation.sine),Actions.scaleBy(0.05f,-0.05f, 0.1f, Interpolation.sine),Actions.visible(false) )));


					afficheaide--;	
					timerstop=timer;
					etatjeu=7;
					zoomspeed = zoomspeedlent;
					ancienzoom = lezoom*4;
					zoomeffetinverse = true;
					stage.addAction(Actions.fadeOut(0.5f));
					hud.addAction(Actions.fadeOut(0.5f));

					recordActorTemps.setVisible(false);

					etoileGaucheActor.setVisible(false);
					etoileMilieuActor.setVisible(false);
					etoileDroiteActor.setVisible(false);	
					for (i1=0;i1<nbetoile;i1++)
					{
						etoile4ActorgTab[i1].setVisible(false);
						etoile4ActorgTab[i1].clearActions();
					}
				}
				
				// Share button: opens a URI through TankMission.actionResolver with the level, the
				// time string, tanks destroyed and shots fired.
				if (twitterActor.etat==1)
				{

					twitterActor.etat=0;
					twitterActor.clearActions();
					twitterActor.setScale(0.5f*zoomideal);
					twitterActor.addAction(Actions.sequence(Actions.scaleBy(-0.3f,0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(0.3f,-0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.2f,0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(0.2f,-0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.1f,0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(0.1f,-0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.05f,0.05f, 0.1f, Interpolation.sine),Actions.scaleBy(0.05f,-0.05f, 0.1f, Interpolation.sine)));

					
					TankMission.actionResolver.openUri("http://twitter.com/home?status=%23TankMission+Can+you+beat+THIS?+Level+"+TankMission.carte+"+Time:+"+conver+"+Tanks:"+scoretank+"+Rockets:"+scoreobus+"+https://play.google.com/store/apps/details?id=com.fenvevia.tank.mission.android");
				}
				TankMission.prefs.flush();
				
			}
			
			
			if (etatjeu==4)
			{
				//TRAITEMENT LORSQUE NIVEAU PERDU
				letexte2=(TankMission.myBundle.get("recordtemps"));
				letexte3=txtrecordtemps;
				letexte=(TankMission.myBundle.get("perdu"));
			}
			
			// Nine lines centred under the card top: the title, a blank row, then label and value
			// lines, with the time, tank and shot values in yellow; empty strings draw nothing.
			gly.setText(fonttank,letexte);
			fonttank.draw(spriteBatch,letexte, fenetrew/2-gly.width/2,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3);
			gly.setText(fonttank,letexte2);
			fonttank.draw(spriteBatch,letexte2, fenetrew/2-gly.width/2,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3-fonttank.getLineHeight()*2);
			gly.setText(fonttank,letexte3);
			fonttank.draw(spriteBatch,letexte3, fenetrew/2-gly.width/2,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3-fonttank.getLineHeight()*3);
			
			gly.setText(fonttank,letexte4);
			fonttank.draw(spriteBatch,letexte4, fenetrew/2-gly.width/2,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3-fonttank.getLineHeight()*4);
			gly.setText(fonttank,letexte5);
			fonttank.setColor(1,1,0,1);
			fonttank.draw(spriteBatch,letexte5, fenetrew/2-gly.width/2,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3-fonttank.getLineHeight()*5);
			
			gly.setText(fonttank,letexte6);
			fonttank.setColor(1,1,1,1);
			fonttank.draw(spriteBatch,letexte6, fenetrew/2-gly.width/2,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3-fonttank.getLineHeight()*6);
			gly.setText(fonttank,letexte7);
			fonttank.setColor(1,1,0,1);
			fonttank.draw(spriteBatch,letexte7, fenetrew/2-gly.width/2,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3-fonttank.getLineHeight()*7);
			
			gly.setText(fonttank,letexte8);
			fonttank.setColor(1,1,1,1);
			fonttank.draw(spriteBatch,letexte8, fenetrew/2-gly.width/2,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3-fonttank.getLineHeight()*8);
			gly.setText(fonttank,letexte9);
			fonttank.setColor(1,1,0,1);
			fonttank.draw(spriteBatch,letexte9, fenetrew/2-gly.width/2,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3-fonttank.getLineHeight()*9);
			
			fonttank.setColor(1,1,1,1);
			
		}
		else if (etatjeu<7)
		{
			//affichage du chrono en bas a droite
			gly.setText(fonttank,letextebd2+" ");
			fonttank.setFixedWidthGlyphs("0123456789");
			fonttank.draw(spriteBatch,letextebd2, fenetrew-gly.width,gly.height);
		}
		spriteBatch.end();
       	hud.draw();
       	
		fonttank.getData().setScale(zoomideal/1.5f);

		
		//zoom camera
		if (zoomeffetinverse)
		{
			// Exponential easing of lezoom toward ancienzoom; it snaps to the target and stops
			// once within zoommax/3000.
			lezoom+=(ancienzoom-lezoom)*(1-1/(1+zoomspeed*delta));
			if (rotate)
			{
				precedentanglecam=anglecam;
				anglecam+=(ancienanglecam-anglecam)*(1-1/(1+zoomspeed*delta));
				stockrotate+=anglecam-precedentanglecam;
				camera.rotate(anglecam-precedentanglecam);
			}
			if (Math.abs(lezoom-ancienzoom)<zoommax/3000)
			{
				zoomeffetinverse=false;
				zoomspeed=zoomspeedlent;
				lezoom=ancienzoom;
				if (rotate)
				{
					camera.rotate(ancienanglecam-versanglecam-stockrotate);
				}
			}
		}
		
		if (etatjeu==2)
		{
		//TRAITEMENT DURANT LE JEU
		timer+=delta;
		// Tile triggers run once the tank has finished sliding into xp, yp. The move block further
		// down starts the next step in this same frame, so each cell triggers once.
		if (enroute)
			if (tankGroup.getActions().size==0)
			{
				//les trigrs

				proper = layer.getCell(xp, yp).getTile().getProperties();
				// The goal wins only when no civilians remain; otherwise a two-line reminder shows
				// and the walk ends there.
				if (proper.get( "arrivee" )!=null)
				{
					if (totalinnocents>0)
					{
						alerte=TankMission.myBundle.get("allcivilians");
						alerte2=TankMission.myBundle.get("allcivilians2");
						timertext=2;
					}
					else
					{
						//tu as gagné
						etatjeu=5;
						timerfin=1;
						if (musiqueActor.actif)
							laMusique.pause();
						if (soundActor.actif)
							gagne.play();
						enroute=false;
						vectormenuslide.y=800*densite;
						pauseActor.setVisible(false);
						stopActor.setVisible(true);
						startActor.setVisible(true);
						restartActor.setVisible(true);
						
						stopActor.clearActions();
						stopActor.setScale(0.5f*zoomideal);
						stopActor.addAction(Actions.sequence(Actions.delay(1),Actions.touchable(Touchable.enabled),Actions.fadeIn(0.8f)));
						stopActor.etat=0;
						stopActor.toFront();
						
						startActor.textureregion=suite;
						// Only maps below 33 get the next-level button faded in and made
						// touchable.
						if (Integer.valueOf(TankMission.carte)<33)
						{
							startActor.clearActions();
							startActor.setScale(0.5f*zoomideal);
							startActor.addAction(Actions.sequence(Actions.delay(1),Actions.touchable(Touchable.enabled),Actions.fadeIn(0.8f)));
							startActor.etat=0;
							startActor.toFront();
						}
						restartActor.clearActions();
						restartActor.setScale(0.5f*zoomideal);
						restartActor.addAction(Actions.sequence(Actions.delay(1),Actions.touchable(Touchable.enabled),Actions.fadeIn(0.8f)));
						restartActor.etat=0;
						restartActor.toFront();
					}
				}		
			
				//TRAITEMENT BONUS ET CIVILS
				if (proper.get( "etoile" )!=null)
				{
					// Star, civilian, health, triple-shot, emp and shield pickups are consumed by
					// rewriting the tile: stars and bonuses to floor, civilians to tile id 36.
					nombreetoiletank++;
					layer.getCell(xp, yp).setTile(tilevide);
					if (soundActor.actif)
						etoileson.play();
				}
				
				if (proper.get( "innocents" )!=null)
				{
				totalinnocents--;
				layer.getCell(xp, yp).setTile(map.getTileSets().getTile(36));
				timertext=1;
				alerte=TankMission.myBundle.get("civiliansok");
				alerte2="";
				if (soundActor.actif)
					sauve.play(1, 0.5f, 0);

				}
				if (proper.get( "health" )!=null)
				{
				tankGroup.vie=10;
				layer.getCell(xp, yp).setTile(tilevide);
				if (soundActor.actif)
					bonusson.play(1, 0.5f, 0);
				}
				if (proper.get( "triple" )!=null)
				{
					tirtriple=true;
					layer.getCell(xp, yp).setTile(tilevide);
					if (soundActor.actif)
						bonusson.play(1, 0.5f, 0);
				}
				if (proper.get( "emp" )!=null)
				{
					emp=8;
					layer.getCell(xp, yp).setTile(tilevide);
					if (soundActor.actif)
						alert.play();
				}
				if (proper.get( "bouclier" )!=null)
				{
					tankGroup.bouclier=10;
					layer.getCell(xp, yp).setTile(tilevide);
					if (soundActor.actif)
						bonusson.play(1, 0.5f, 0);
				}
				// Mud doubles the duration of the next slide, from 0.4 to 0.8 s; any other tile
				// restores the normal speed.
				if (proper.get( "boue" )!=null)
				{
					vitesse=2*vitesseorigine;
				}
				else
					vitesse=vitesseorigine;
				
				if (proper.get( "crack" )!=null)
				{
						if (soundActor.actif)
							crack.play();
						
						// Cracked floor under the player: value 1 weakens it to tile id 5;
						// anything else breaks it to tile id 6 and the level is lost without an
						// explosion.
						if (proper.get( "crack" ).toString().equals("1"))
						{
							layer.getCell(xp, yp).setTile(map.getTileSets().getTile(5));
						}
						else
						{
							layer.getCell(xp, yp).setTile(map.getTileSets().getTile(6));
							perd(1);

						}
					
				}
					
				// Teleport lookup: the first other cell, scanning column by column, whose
				// teleporteur value equals this one becomes xp, yp at once and the route is
				// dropped. The guard skips this when the tank arrived by teleport, so landing on
				// the partner does not bounce back.
				if (!precedentteleport&&!destteleport)
					if (proper.get( "teleporteur" )!=null)
					{
						cp=proper.get( "teleporteur" ).toString();
						for (xc=0;xc<layer.getWidth();xc++)
							for (yc=0;yc<layer.getHeight();yc++)
							{
								tempo3=layer.getCell(xc, yc).getTile().getProperties().get("teleporteur");
								if (!destteleport&&tempo3!=null)
									if (tempo3.toString().equals(cp))
										if (!(xc==xp&&yc==yp))
										{
											destteleport=true;
											xp =xc;
											yp= yc;
											destivalidex=xc;
											destivalidey=yc;
											xbloque=xc;
											ybloque=yc;
											path.size=0;
											debutdragok=false;
											peutsuivre=true;
										}
							}
					}
					
					//ANIM LORSQU'ON APPUI SUR UN BOUTON
					if (proper.get( "bouton" )!=null)
					{
						// Stepping on a button clears generators and energy tiles.
						pressbouton();
					}
					
					//MORT PAR LAVE
					if (layer.getCell(xp, yp).getTile().getProperties().get( "energy" )!=null)
					{
						// Energy tiles kill outright; the tile is read again here because the
						// checks above may have replaced it.
						tankGroup.vie=0;
						perd(0);						
						if (soundActor.actif)
							explosion.play(1, 0.5f, 0);
					}
					
					// The walk ends when the path is used up, unless a teleport still has to be
					// animated.
					if (!destteleport&&ipath>=path.size)
						enroute=false;
				
			}	
			
			// The camera follows the tank vertically only when it leaves a band of an eighth of
			// the view height around the centre, easing faster at lower zoom.
			if (peutsuivre)
			{
				//déplacement de la caméra par rapport au personnage, si il est trop éloigné du centre de la caméra
				if (cameray<tankGroup.getY()+ tankGroup.getOriginY()-fenetreh/8*(lezoom/densite)&&!(cameray>carteheight*tiley-fenetreh/2*(lezoom/densite)))
					cameray+=(tankGroup.getY()+tankGroup.getOriginY()  -fenetreh/8*(lezoom/densite)  -  cameray)*(1-1/(1+zoomspeed*delta/lezoom*zoomideal));
				if (cameray>tankGroup.getY()+ tankGroup.getOriginY()+fenetreh/8*(lezoom/densite)&&!(cameray<fenetreh/2*(lezoom/densite)))
					cameray-=((cameray)-(tankGroup.getY()+tankGroup.getOriginY()  +fenetreh/8*(lezoom/densite) ))*(1-1/(1+zoomspeed*delta/lezoom*zoomideal));
			}
			// Drag target planning: the result goes into pathaffiche and replaces the route only
			// when a path exists, so dragging onto a wall keeps the previous route and goal.
			if (geremouvement)
			{
				//calcul du chemin
				astar.getPath(xp , yp , destidroitex , destidroitey ,pathaffiche);
				if (pathaffiche.size>0)
				{
					//mise en route de l'opération
					enroute=true;
					ipath=0;
					path.clear();
					path.addAll(pathaffiche);
					destivalidex=destidroitex;
					destivalidey=destidroitey;
				}
				geremouvement=false;
			}
			if (enroute)
			{
				// A new step starts only when the tank is idle; xp, yp advance to the next pair
				// before the slide, which keeps the logical cell ahead of the sprite.
				if (tankGroup.getActions().size==0&&(path.size>0||destteleport))
				{
					if (path.size>0 && !destteleport)
					{
						xp=path.get(path.size-ipath-2);
						yp=path.get(path.size-ipath-1);
						precedentteleport=false;
					}
					if (!destteleport)
					{
		
					// Same heading table and quarter-turn folding as the enemies, applied to the
					// base only, so the cannon keeps its aim.
					if (precedentxp<xp&&precedentyp==yp)
						futureangle=180;
					if (precedentxp>xp&&precedentyp==yp)
						futureangle=0;
					if (precedentxp==xp&&precedentyp>yp)
						futureangle=-90;
					if (precedentxp==xp&&precedentyp<yp)
							futureangle=90;
					if (precedentxp<xp&&precedentyp<yp)
						futureangle=135;
					if (precedentxp>xp&&precedentyp>yp)
						futureangle=-45;
					if (precedentxp<xp&&precedentyp>yp)
						futureangle=-135;
					if (precedentxp>xp&&precedentyp<yp)
						futureangle=45;
	
					resultangle=angle-futureangle;
					if (resultangle>180)
						resultangle-=360;
					if(resultangle<-180)
						resultangle+=360;
					if (resultangle>90)
						resultangle-=180;
					if(resultangle<-90)
						resultangle+=180;
					
					tankBase.addAction(Actions.rotateBy(resultangle, vitesse/2));
					
					angle=futureangle;
					}

					//déplacement + image
					if (destteleport)
					{
						// Teleport animation: eight sparkles at the old cell at once and eight at
						// the new cell after 1.5 s, while the tank fades out for 1 s, jumps and
						// fades in for 1 s.
						destteleport=false;
						enroute=false;
						precedentteleport=true;
						if (soundActor.actif)
							teleport.play();
						for (i1=0;i1<nbetoile;i1++)
						{
							if (i1<8)
							{
								tempo1= (float) (precedentxp*tilex+layer.getTileWidth()*Math.random()-etoile4ActorTab[i1].getWidth()/2);
								tempo2= (float) (precedentyp*tiley+layer.getTileHeight()*Math.random()-etoile4ActorTab[i1].getHeight()/2);
								delaietoile=0;
							}
							else
							{
								tempo1= (float) (xp*tilex+layer.getTileWidth()*Math.random()-etoile4ActorTab[i1].getWidth()/2);
								tempo2= (float) (yp*tiley+layer.getTileHeight()*Math.random()-etoile4ActorTab[i1].getHeight()/2);
								delaietoile=1.5f;
							}	
							
							etoile4ActorTab[i1].setPosition(tempo1,tempo2);
							etoile4ActorTab[i1].setVisible(true);
							etoile4ActorTab[i1].toFront();
							etoile4ActorTab[i1].setScale(0);
							etoile4ActorTab[i1].setColor(1,1,1,1);
							etoile4ActorTab[i1].clearActions();
							etoile4ActorTab[i1].addAction(Actions.sequence(Actions.delay(delaietoile),Actions.parallel(Actions.sequence(Actions.scaleTo(ratiox*2,ratiox*2, 1f, Interpolation.sine),Actions.scaleTo(0,0, 1f, Interpolation.sine)),Actions.fadeIn(1),Actions.fadeOut(1)),Actions.visible(false)));
						}
						tankGroup.addAction(Actions.sequence(Actions.fadeOut(1),Actions.moveTo( xp*tilex-decalx ,  yp*tiley-decaly),Actions.fadeIn(1)));
					}
					else
						tankGroup.addAction(Actions.moveTo( xp*tilex-decalx ,  yp*tiley-decaly,vitesse));
	
					precedentxp=xp;
					precedentyp=yp;
					ipath+=2;
				}
			}
		}
		// Unless the player is panning, the camera eases back so no more than a quarter of the
		// view shows beyond the top or bottom map edge; in state 1 this runs even during a pan.
		if (!danspan ||etatjeu==1)
		{
			//Centrage sur le plateau de jeu
			if (cameray<fenetreh/4*(lezoom/densite)&&!(cameray>carteheight*tiley-fenetreh/4*(lezoom/densite)))
			    {
					cameray+=(fenetreh/4*(lezoom/densite)-cameray)*(1-1/(1+zoomspeed*delta));
			}
		   	if (cameray>carteheight*tiley-fenetreh/4*(lezoom/densite)&&!(cameray<fenetreh/4*(lezoom/densite)))
		   		cameray-=(cameray-(carteheight*tiley-fenetreh/4*(lezoom/densite)))*(1-1/(1+zoomspeed*delta));
		   			
		}
		//TRAITEMENT EN MENU OU LE MENU EST VISIBLE
		if ((etatjeu>2&&etatjeu<7)||etatjeu==1)
		{				
			
			// start on a result card (state above 3) loads the next map through state 8. From the
			// ready or paused state it starts or resumes play with the depart alert, and parks the
			// button at etat 2 so its listener ignores presses until reset.
			if (startActor.etat==1)
			{
				if (etatjeu>3)
				{
					//arret et nouvelle animation
					restartActor.addAction(Actions.sequence(Actions.fadeOut(0.8f),Actions.visible(false)));
					stopActor.addAction(Actions.sequence(Actions.fadeOut(0.8f),Actions.visible(false)));
					startActor.addAction(Actions.parallel(Actions.fadeOut(0.8f ),Actions.sequence(Actions.scaleBy(-0.3f,0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(0.3f,-0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.2f,0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(0.2f,-0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.1f,0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(0.1f,-0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.05f,0.05f, 0.1f, Interpolation.sine),Actions.scaleBy(0.05f,-0.05f, 0.1f, Interpolation.sine),Actions.visible(false) )));

					soundActor.addAction(Actions.sequence(Actions.fadeOut(0.8f),Actions.visible(false)));
					musiqueActor.addAction(Actions.sequence(Actions.fadeOut(0.8f),Actions.visible(false)));
					timerstop=timer;
					etatjeu=8;
					// The map name is incremented here, so the following create() loads the next
					// level.
					TankMission.carte = String.valueOf( Integer.valueOf(TankMission.carte)+1);
					
					etoileGaucheActor.setVisible(false);
					etoileMilieuActor.setVisible(false);
					etoileDroiteActor.setVisible(false);	
					for (i1=0;i1<nbetoile;i1++)
					{
						etoile4ActorgTab[i1].setVisible(false);
						etoile4ActorgTab[i1].clearActions();
					}
				}
				else
				{
					etatjeu=2;
					timeranim=0;

					if (musiqueActor.actif)
						laMusique.play();
					alerte=TankMission.myBundle.get("depart");
					alerte2="";
					timertext=1;
					
					
					pauseActor.clearActions();
					pauseActor.setScale(0.5f*zoomideal);
					pauseActor.setVisible(true);
					pauseActor.addAction(Actions.fadeIn(0.8f ));
					pauseActor.etat=0;
					pauseActor.setTouchable(Touchable.enabled);
					
					soundActor.setScale(0.5f*zoomideal);
					soundActor.setTouchable(Touchable.disabled);
					soundActor.addAction(Actions.sequence(Actions.fadeOut(0.8f),Actions.visible(false)));
					musiqueActor.addAction(Actions.sequence(Actions.fadeOut(0.8f),Actions.visible(false)));
					musiqueActor.setTouchable(Touchable.disabled);
					musiqueActor.addAction(Actions.sequence(Actions.fadeOut(0.8f),Actions.visible(false)));
					
					anciencamerax=camerax;
					anciencameray=cameray;
				
					
					startActor.etat=2;
					startActor.clearActions();
					startActor.setScale(zoomideal/2);
					startActor.setTouchable(Touchable.disabled);
					startActor.addAction(Actions.parallel(Actions.fadeOut(0.8f ),Actions.sequence(Actions.scaleBy(-0.3f,0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(0.3f,-0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.2f,0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(0.2f,-0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.1f,0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(0.1f,-0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.05f,0.05f, 0.1f, Interpolation.sine),Actions.scaleBy(0.05f,-0.05f, 0.1f, Interpolation.sine),Actions.visible(false) )));
					restartActor.clearActions();
					restartActor.setTouchable(Touchable.disabled);
					restartActor.addAction(Actions.sequence(Actions.fadeOut(0.8f),Actions.visible(false)));
					stopActor.setTouchable(Touchable.disabled);
					stopActor.addAction(Actions.sequence(Actions.fadeOut(0.8f),Actions.visible(false)));
				}
			}
			// Toggling sound stores the choice. setBounds() resets the position to 0,0, so the
			// position is saved before and restored after.
			if (soundActor.etat==1)
			{
				soundActor.etat=0;
				
				tempox=soundActor.getX();
				tempoy=soundActor.getY();
					
				if (soundActor.actif)
				{
					soundActor.textureregion=soundActor.textureregionoff;
					soundActor.actif=false;
					TankMission.prefs.putBoolean("Sons", false);
				}
				else
				{
					soundActor.textureregion=soundActor.textureregionn;
					soundActor.actif=true;
					TankMission.prefs.putBoolean("Sons", true);
				}
				TankMission.prefs.flush();
				
				soundActor.setBounds(0,0, soundActor.textureregion.getRegionWidth(),soundActor.textureregion.getRegionHeight());

				soundActor.addAction(Actions.sequence(Actions.scaleBy(-0.3f,0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(0.3f,-0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.2f,0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(0.2f,-0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.1f,0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(0.1f,-0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.05f,0.05f, 0.1f, Interpolation.sine),Actions.scaleBy(0.05f,-0.05f, 0.1f, Interpolation.sine) ));
			
				soundActor.setX(tempox);
				soundActor.setY(tempoy);
			}
			
			// The music toggle also stops or starts the current track immediately.
			if (musiqueActor.etat==1)
			{
				musiqueActor.etat=0;
				
				tempox=musiqueActor.getX();
				tempoy=musiqueActor.getY();
	
				
				if (musiqueActor.actif)
				{
					musiqueActor.textureregion=musiqueActor.textureregionoff;
					musiqueActor.actif=false;
					laMusique.stop();
					TankMission.prefs.putBoolean("Musique", false);
				}
				else
				{
					musiqueActor.textureregion=musiqueActor.textureregionn;
					musiqueActor.actif=true;
					laMusique.play();
					TankMission.prefs.putBoolean("Musique", true);
				}
				TankMission.prefs.flush();
				
				musiqueActor.setBounds(0,0, musiqueActor.textureregion.getRegionWidth(),musiqueActor.textureregion.getRegionHeight());

				musiqueActor.addAction(Actions.sequence(Actions.scaleBy(-0.3f,0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(0.3f,-0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.2f,0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(0.2f,-0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.1f,0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(0.1f,-0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.05f,0.05f, 0.1f, Interpolation.sine),Actions.scaleBy(0.05f,-0.05f, 0.1f, Interpolation.sine) ));
			
				musiqueActor.setX(tempox);
				musiqueActor.setY(tempoy);
			}

			
			// stop leaves to the menu through state 7: the zoom target moves four times further
			// out and both stages fade over 0.5 s.
			if (stopActor.etat==1)
			{
				stopActor.addAction(Actions.parallel(Actions.fadeOut(0.8f ),Actions.sequence(Actions.scaleBy(-0.3f,0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(0.3f,-0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.2f,0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(0.2f,-0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.1f,0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(0.1f,-0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.05f,0.05f, 0.1f, Interpolation.sine),Actions.scaleBy(0.05f,-0.05f, 0.1f, Interpolation.sine),Actions.visible(false) )));
				restartActor.addAction(Actions.sequence(Actions.fadeOut(0.8f),Actions.visible(false)));
				startActor.addAction(Actions.sequence(Actions.fadeOut(0.8f),Actions.visible(false)));
				
				soundActor.addAction(Actions.sequence(Actions.fadeOut(0.8f),Actions.visible(false)));
				musiqueActor.addAction(Actions.sequence(Actions.fadeOut(0.8f),Actions.visible(false)));
				
				
				timerstop=timer;
				etatjeu=7;
				zoomspeed = zoomspeedlent;
				ancienzoom = lezoom*4;
				zoomeffetinverse = true;
				stage.addAction(Actions.fadeOut(0.5f));
				hud.addAction(Actions.fadeOut(0.5f));
				
				etoileGaucheActor.setVisible(false);
				etoileMilieuActor.setVisible(false);
				etoileDroiteActor.setVisible(false);	
				for (i1=0;i1<nbetoile;i1++)
				{
					etoile4ActorgTab[i1].setVisible(false);
					etoile4ActorgTab[i1].clearActions();
				}
			}
			
			// restart reloads the same map through state 8; the map name stays unchanged.
			if (restartActor.etat==1)
			{
				startActor.addAction(Actions.sequence(Actions.fadeOut(0.8f),Actions.visible(false)));
				stopActor.addAction(Actions.sequence(Actions.fadeOut(0.8f),Actions.visible(false)));
				restartActor.addAction(Actions.parallel(Actions.fadeOut(0.8f ),Actions.sequence(Actions.scaleBy(-0.3f,0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(0.3f,-0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.2f,0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(0.2f,-0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.1f,0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(0.1f,-0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.05f,0.05f, 0.1f, Interpolation.sine),Actions.scaleBy(0.05f,-0.05f, 0.1f, Interpolation.sine),Actions.visible(false) )));

				soundActor.addAction(Actions.sequence(Actions.fadeOut(0.8f),Actions.visible(false)));
				musiqueActor.addAction(Actions.sequence(Actions.fadeOut(0.8f),Actions.visible(false)));
				timerstop=timer;
				etatjeu=8;
				
				etoileGaucheActor.setVisible(false);
				etoileMilieuActor.setVisible(false);
				etoileDroiteActor.setVisible(false);	
				for (i1=0;i1<nbetoile;i1++)
				{
					etoile4ActorgTab[i1].setVisible(false);
					etoile4ActorgTab[i1].clearActions();
				}
			}
		}
		
		// Exit states use timer as a clock, giving the fades 0.8 s before the music stops, this
		// level is disposed and the menu screen is set.
		if (etatjeu==7)
		{
			timer+=delta;
			if (timer-timerstop >0.8f)
			{
				laMusique.stop();
				
				dispose();
				game.setScreen(TankMission.interfaceScreenTank);
			}
		}
		
		//detruit le niveau et recommence
		if (etatjeu==8)
		{
			timer+=delta;
			zoomspeed = zoomspeedlent;
			
			if (timer-timerstop >0.8f)
			{
				// Restart on the same object: dispose() frees the per-level resources and create()
				// rebuilds them from TankMission.carte before the screen is set again.
				dispose();
				create();
				
				game.setScreen(TankMission.mainGameScreenTank);
			}
		}
	}

    /**
     * Effect of a floor button, also run when the boss dies: every tile whose generateur value is
     * 2 becomes tile id 46 and every energy tile becomes floor, with a click if sounds are on.
     */
    void pressbouton(){
        proper=layer.getCell(xp,yp).getTile().getProperties();                          /* on regarde les proprietes du tile sur lequel est rendu le player tank */

        for (int xc=0;xc<layer.getWidth();xc++){
            for (int yc=0;yc<layer.getHeight();yc++){
                cell=layer.getCell(xc,yc);
                if (cell!=null) {
                    Object property = cell.getTile().getProperties().get("generateur");              /* On regarde si le tile est marque comme etant un generateur */
                    if (property != null) {
                        if (property.toString().equals("2")) {
                            cell.setTile(map.getTileSets().getTile(46));                       /* et si oui on le desactive  */
                        }
                    }
                    if (cell.getTile().getProperties().get("energy") != null) {
                        cell.setTile(tilevide);                       /* et si oui on le desactive  */
                    }
                }
            }
        }
        if (soundActor.actif){
            boutonson.play();
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    /**
     * Entered on setScreen(): routes input to the multiplexer, fades both stages in from
     * transparent over 0.5 s and restarts the zoom easing toward ancienzoom.
     */
    @Override
    public void show() {
        camera.position.set(camerax, cameray, 0);

        Gdx.input.setInputProcessor(multiplexer);

        stage.addAction(alpha(0f));
        stage.addAction(fadeIn(0.5f));
        hud.addAction(alpha(0f));
        hud.addAction(fadeIn(0.5f));

        zoomeffetinverse=true;

    }

    @Override
    public void hide() {


    }

    /**
     * Platform pause: the music pauses and a running game drops to state 3 with start, sound and
     * music buttons shown; unlike the pause button it does not show restart or stop.
     */
    @Override
    public void pause() {
        Gdx.graphics.setVSync(true);

        laMusique.pause();

        /* si le jeu etait lance */
        if (etatjeu==2) {
            etatjeu=3;
            if (!pausediscrete) {
                pauseActor.setVisible(false);
                pauseActor.setScale(0.5f * zoomideal);
                pauseActor.setTouchable(disabled);
                startActor.clearActions();
                startActor.setVisible(true);
                startActor.addAction(fadeIn(0.8f));
                startActor.setScale(zoomideal / 2);
                startActor.setTouchable(enabled);
                startActor.etat = 0;
                soundActor.clearActions();
                soundActor.setVisible(true);
                soundActor.addAction(fadeIn(0.8f));
                soundActor.setScale(zoomideal / 2);
                soundActor.setTouchable(enabled);
                soundActor.etat = 0;
                musiqueActor.clearActions();
                musiqueActor.setVisible(true);
                musiqueActor.addAction(fadeIn(0.8f));
                musiqueActor.setScale(zoomideal / 2);
                musiqueActor.setTouchable(enabled);
                musiqueActor.etat = 0;
            }
        }
    }

    /**
     * Restarts only the music; the game stays paused until start is pressed.
     */
    @Override
    public void resume() {
        if (musiqueActor.actif) {
            laMusique.play();
        }
    }

    /**
     * Frees what create() allocates for one level. The constructor's sounds, font, atlas regions,
     * textures and actors are kept, so create() can reuse them after this.
     */
    @Override
    public void dispose() {

        stage.dispose();
        hud.dispose();
        map.dispose();
        renderer.dispose();
        spriteBatch.dispose();
        spriteBatch2.dispose();
        shapeRenderer.dispose();
        for (Texture texture : textureAide)
            texture.dispose();
    }

    /**
     * Back key: leaves to the menu from any state except playing and paused; while playing it
     * requests a pause the same way the pause button does, and while paused it does nothing.
     */
    @Override
    public boolean keyDown(int keycode) {

        if (keycode==Input.Keys.BACK){ /* Si Android=bouton BACK */

            if ((etatjeu>3)||(etatjeu<2)) {	/* on quitte sauf si le jeu est lance ou en pause */
                timerstop = timer;
                etatjeu = 7;

                zoomspeed = zoomspeedlent;
                ancienzoom = lezoom * 4;
                zoomeffetinverse = true;
                stage.addAction(fadeOut(0.5f));
                hud.addAction(fadeOut(0.5f));
            } else
            if (etatjeu==2) {	/* si le jeu etait lance */
                pauseActor.etat=1;                                  /* on signale l'appui sur le bouton pause */
            }
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {

        return false;
    }

    @Override
    public boolean keyTyped(char character) {


        return false;
    }

    /**
     * Fires a shot when a touch is released within 0.3 s of its touchDown without sliding more
     * than a tenth of the screen width; the direction runs from the tank centre to the released
     * point in world coordinates. Releasing the drag pointer ends the drag and, if one had
     * started, lets the camera follow again.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        float distxy;

        Vector2 tapdis=new Vector2(x-tapx[pointer],y-tapy[pointer]);

        distxy=tapdis.len();                                                    /* variable distxy qui represente la distance a laquelle on aura glisse le doigt */
        if (distxy>fenetrew/10f) {					                            /* nous autorisons une marge de 1/10eme de la taille de la fenetre */
            timertouche=timer-1;					                            /* au dela, on ne lancera pas de projectile */
        }
        if (pointer==boutondrag) {

            if (debutdragok) {

                peutsuivre=true;

            }

            debutdragok=false;
            boutondrag=21;
            danspan=false;
        }

        if (etatjeu==2){

            if  ((timer-timertouche)<0.3f){


                Vector3 touchPos = new Vector3(x,y,0);
                camera.unproject(touchPos);

                Vector2 direction=new Vector2(touchPos.x-tankGroup.getX()-(tankBase.getWidth()/2), touchPos.y-tankGroup.getY()-(tankBase.getHeight()/2));

                lancetir(tankCanonNoir,tankCanon,tankBoule,direction,tankGroup.getX()+tankGroup.getOriginX(),tankGroup.getY()+tankGroup.getOriginY(),false,false);

            }


        }

        return false;
    }

    /**
     * While the pointer that started near the tank moves, the cell under it becomes the new goal
     * and a path is requested for the next frame. Any drag stops camera following, except while a
     * teleport animation runs.
     */
    @Override
    public boolean touchDragged(int x, int y, int pointer) {

         if ((!precedentteleport)||(tankGroup.getActions().size==0)){
            peutsuivre=false;
        }

        Vector3 touchPos = new Vector3(x,y,0);
        camera.unproject(touchPos);

        if (debutdragok){
            if (pointer==boutondrag){

                danspan=true;

                geremouvement=true;
                destidroitex=(int)(touchPos.x/tilex);
                destidroitey=(int)(touchPos.y/tiley);

            }

        }




        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {

        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {

        return false;
    }

    /**
     * Remembers where and when each pointer went down. A touch in the 3 by 3 block around xp, yp
     * starts a drag with that cell as first goal, so a quick tap there both plans a step and fires
     * a shot on release.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        Vector3 touchPos=new Vector3(x,y,0);
        camera.unproject(touchPos);

        int debutx=(int)(touchPos.x/tilex);
        int debuty=(int)(touchPos.y/tiley);


        tapx[pointer]=x;   /* on memorise le point d'appui a l'ecran */
        tapy[pointer]=y;

        /* appui a proximite du player tank : debut d'un deplacement */
        if ((debutx-xp<2)&&(debutx-xp>-2)&&(debuty-yp<2)&&(debuty-yp>-2)){

            geremouvement=true;
            debutdragok=true;
            destidroitex=debutx;
            destidroitey=debuty;
            boutondrag=pointer;
        }

        timertouche=timer;

        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    /**
     * Vertical scroll only: screen deltaY times the current zoom moves the camera, so the map
     * follows the finger. It is skipped while dragging the tank, but danspan is still set so the
     * auto-centring pauses.
     */
    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {





        if (!debutdragok){
            cameray+=lezoom*deltaY/densite;                 /* deplacement proportionnel au zoom et a la densite */
            camera.position.set(camerax,cameray, 0);
        }

        danspan=true;
        if ((!precedentteleport)||(tankGroup.getActions().size==0)){
            peutsuivre=false;
        }



        return false;
    }

    /**
     * Ends the pan so render() can ease the camera back within bounds.
     */
    @Override
    public boolean panStop(float x, float y, int pointer, int button) {

        danspan=false;


        return false;
    }

    @Override
    public boolean zoom(float originalDistance, float currentDistance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }

    /**
     * Ends the level as lost. typeperd 0 explodes and hides the tank and, by falling through to
     * case 1, also starts the shrink; 1 only shrinks the tank into the floor; 2 leaves it as is.
     * Every case then stops the boss, sets state 4, schedules the result card after timerfin's
     * second and fades in restart and stop after 1 s.
     */
    void perd(int typeperd){

        switch (typeperd){
            case 0:
                explose(tankGroup.getX()+tankGroup.getOriginX(),tankGroup.getY()+tankGroup.getOriginY(),1,1,1,true);
                tankGroup.setVisible(false);
            case 1:
                tankGroup.addAction(scaleTo(0f,0f,1f,Interpolation.sineIn));
            break;
            case 2:
            break;
        }
        bossGroup.clearActions();
        timeranim=0;
        timerfin=1;
        etatjeu=4;

        if (musiqueActor.actif){
            laMusique.pause();
        }

        if (soundActor.actif){
            perd.play();
        }
        vectormenuslide.y=800*densite;
        pauseActor.setTouchable(disabled);
        pauseActor.addAction(fadeOut(0.8f));
        startActor.setVisible(false);
        restartActor.setVisible(true);
        stopActor.setVisible(true);
        restartActor.clearActions();
        restartActor.toFront();
        restartActor.setScale(zoomideal*0.5f);
        restartActor.addAction(sequence(delay(1.0f),touchable(enabled),fadeIn(0.8f)));
        stopActor.clearActions();
        stopActor.toFront();
        stopActor.setScale(zoomideal*0.5f);
        stopActor.addAction(sequence(delay(1.0f),touchable(enabled),fadeIn(0.8f)));
    }

    /**
     * Tells whether an enemy may step into (offx, offy). The cell must be inside the map, walkable
     * and not the player's. A diagonal needs one of its two orthogonal neighbours walkable. No
     * visible enemy may stand there, the mover included, so its own cell fails. Energy and
     * teleporter tiles are refused.
     */
    boolean tentedeplace (TankGroup enemyTank,int offx,int offy) {

        boolean deplacementpossible = false;                                         /* on renvoie un false si aucun chemin n'est dispo */

        if ((offx >= 0) && (offy >= 0) && (offx < cartewidth) && (offy < carteheight)) { /* puis, l'autre c'est si la cellule XY est traversable bel et bien */
            if (cartepath[carteheight * offx + offy] == true) {       /* c'est pas un mur, donc ok */

                if ((offx!=xp) || (offy!=yp)) { /* si ce n'est pas la case du player tank */

                    /* on va determiner ensuite si la cellule est dans la diagonale ou pas */
                    if ((offy==enemyTank.y) || (offx==enemyTank.x)){
                        deplacementpossible = true;
                    } else {
                        if ((cartepath[enemyTank.x*carteheight + offy]==true) || (cartepath[carteheight*offx + enemyTank.y]==true)){ /* s'il y a un chemin vers l'un ou l'autre, c'bon, nous pouvons conserver le resultat */
                            deplacementpossible = true;
                        }
                    }

                    if (deplacementpossible==true) { /* la cellule est accessible, mais si elle est occupee, on invalide */
                        for (int ii = 0; ii < totalenemy; ii++) {
                            if (enemyGroupTab[ii].isVisible()) {
                                if (offx == enemyGroupTab[ii].x && offy == enemyGroupTab[ii].y) { /* il y a deja un enemi */
                                    deplacementpossible = false;
                                }
                            }
                        }
                    }

     	       /* le tile est il une energie ou un teleporteur ? */
                    proper = layer.getCell(offx, offy).getTile().getProperties();
                    if ((proper.get("energy") != null)) {
                        deplacementpossible = false;
                    }

                    if ((proper.get("teleporteur")!=null)) {
                        deplacementpossible=false;
                    }


                }
            }
        }
        /* Ainsi on conclut sur la validite, ou pas, de notre cellule */
        return deplacementpossible;


    }

    /**
     * Fires from a tank or turret: scales direction to the step length, aims cannon and shadow,
     * and plays a recoil that jumps cannon, shadow and dome back two steps and slides them home in
     * 0.2 s. It then launches one shot from the matching pool, or three player shots when
     * tirtriple is on.
     */
    void lancetir(Actor lecanonnoir,Actor lecanon,Actor laboule,Vector2 direction,float ox,float oy,boolean isenemy,boolean isnuke){

        TirTank letir;	/* on crée un raccourci de nomination */
        Vector2 direction1,direction2,direction3;/* on crée des vecteurs temporaires pour les tirs triples */


        // setLength2 sets the squared length, so with an unscaled dome 64 gives steps of 8 pixels.
        direction.setLength2(64f*laboule.getScaleX());
        lecanon.setRotation(direction.angle());
        lecanon.addAction(sequence(moveBy(-direction.x*2f,-direction.y*2f),moveBy(direction.x*2f,direction.y*2f,0.2f)));
        lecanonnoir.setRotation(direction.angle());
        lecanonnoir.addAction(sequence(moveBy(-direction.x*2f,-direction.y*2f),moveBy(direction.x*2f,direction.y*2f,0.2f)));
        laboule.addAction(sequence(moveBy(-direction.x*2f,-direction.y*2f),moveBy(direction.x*2f,direction.y*2f,0.2f)));



        if (isenemy) {
            tirindexen++;
            if (tirindexen>=nbtiren){
                tirindexen=0;
            }
            letir=tirTankEnTab[tirindexen];
            tirunitaire(letir,direction,ox,oy,isenemy,isnuke);

        } else {
            if (tirtriple){
                // rotate() changes direction itself before each copy. For angles under 135 or
                // above 315 the three shots go at +10, 0 and -10 degrees from the aim, otherwise
                // at -10, 0 and +10; the order only changes which pool slot gets which.
                if (((direction.angle()<135)||(direction.angle()>315))){
                    direction1=direction.rotate(10).cpy();
                    direction2=direction.rotate(-10).cpy();
                    direction3=direction.rotate(-10).cpy();
                } else {
                    direction1=direction.rotate(-10).cpy();
                    direction2=direction.rotate(10).cpy();
                    direction3=direction.rotate(10).cpy();
                }
                tirindex++;
                if (tirindex>=nbtir){
                    tirindex=0;
                }
                letir=tirTankTab[tirindex];
                letir.setColor(1,1,1,1);
                tirunitaire(letir,direction1,ox,oy,isenemy,isnuke);
                tirindex++;
                if (tirindex>=nbtir){
                    tirindex=0;
                }
                letir=tirTankTab[tirindex];
                letir.setColor(1,1,1,1);
                tirunitaire(letir,direction2,ox,oy,isenemy,isnuke);
                tirindex++;
                if (tirindex>=nbtir){
                    tirindex=0;
                }
                letir=tirTankTab[tirindex];
                letir.setColor(1,1,1,1);
                tirunitaire(letir,direction3,ox,oy,isenemy,isnuke);
            } else {
                tirindex++;
                if (tirindex>=nbtir){
                    tirindex=0;
                }
                letir=tirTankTab[tirindex];
                letir.setColor(1,1,1,1);
                tirunitaire(letir,direction,ox,oy,isenemy,isnuke);
            }
        }
    }

	/**
	 * Boss image actor that also keeps a Pixmap of the same texture data, read by render() for
	 * pixel-exact contact with the player.
	 */
	class BossBase extends Actor 
	{
		Pixmap pixmap;
		BossBase()
		{
			setBounds(0, 0, textureregionBoss.getRegionWidth(), textureregionBoss.getRegionHeight());
			setOrigin(textureregionBoss.getRegionWidth()/2, textureregionBoss.getRegionHeight()/2);
			// Texture data must be prepared before consumePixmap() can return its pixels.
			if (!textureregionBoss.getTexture().getTextureData().isPrepared()) {
			    textureregionBoss.getTexture().getTextureData().prepare();
			}
			pixmap  = textureregionBoss.getTexture().getTextureData().consumePixmap(); 
		}
		public void draw (Batch batch, float parentAlpha)
		{
			batch.setColor(getColor().r,getColor().g,getColor().b,parentAlpha);
			batch.draw(textureregionBoss,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		}
		
	}

	/**
	 * HUD button with a simple handshake: its listener sets etat to 1 only from 0, and render()
	 * handles the press and puts it back to 0, while start uses 2 to lock itself. textureregionn
	 * and textureregionoff are the on and off pictures for toggles, and actif holds the toggle
	 * state.
	 */
	private class BoutonActor extends Actor
	{
		int x;
		int y;
		TextureRegion textureregionn;
		TextureRegion textureregionoff;
		TextureRegion textureregion;
		public float actorX;
		public float actorY;
		int etat;
		String type;
		boolean actif;
		BoutonActor(TextureRegion region, float aX, float aY, TextureRegion regionoff)
		{
			textureregionn=region;
			if (regionoff!=null) textureregionoff=regionoff;
			textureregion=textureregionn;
			actorX=aX;actorY=aY;
			etat=0;
			type=region.toString();
			actif=false;
			setBounds(0, 0, textureregion.getRegionWidth(), textureregion.getRegionHeight());
			setPosition(actorX, actorY);
			addListener(new InputListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					if (BoutonActor.this.etat==0) BoutonActor.this.etat=1;
					return true;
				}
			});
		}
		public void draw (Batch batch, float parentAlpha)
		{
			// In result and exit states the map opacity follows the HUD alpha, so fading the HUD
			// also fades the tile map and the tunnel doors.
			if (etatjeu>3) layer.setOpacity(parentAlpha);
			batch.setColor(parentAlpha,parentAlpha,parentAlpha,getColor().a);
			batch.draw(textureregion,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		}
	}

	/**
	 * One pooled explosion; its picture is picked from its alpha, so fading it plays the five
	 * frames in order.
	 */
	class Explosion extends Actor 
	{
		Explosion()
		{
			setBounds(0, 0, explo1.getRegionWidth(), explo1.getRegionHeight());
			setOrigin(explo1.getRegionWidth()/2, explo1.getRegionHeight()/2);
		}
		public void draw (Batch batch, float parentAlpha)
		{
			batch.setColor(parentAlpha,parentAlpha,parentAlpha,getColor().a);
			if (getColor().a>0.85f)	batch.draw(explo1,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
			else if (getColor().a>0.7f)batch.draw(explo2,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
			else if (getColor().a>0.55f)batch.draw(explo3,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
			else if (getColor().a>0.4f)batch.draw(explo4,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
			else batch.draw(explo5,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());		
		}	
	}

	/**
	 * Pooled shard; type 0 to 2 picks one of three images, and the colour comes from the actor
	 * tint.
	 */
	class Eclat extends Actor 
	{
		int type=0;
		Eclat()
		{
			setBounds(0, 0, eclat1.getRegionWidth(), eclat1.getRegionHeight());
			setOrigin(eclat1.getRegionWidth()/2, eclat1.getRegionHeight()/2);
		}
		public void draw (Batch batch, float parentAlpha)
		{
			batch.setColor(getColor().r,getColor().g,getColor().b,getColor().a);
			if (type==0)	batch.draw(eclat1,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
			else if (type==1)batch.draw(eclat2,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
			else batch.draw(eclat3,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());		
		}	
	}

	/**
	 * Result-card star. Its origin stays at the corner, so scaling grows it up and to the right
	 * from its position.
	 */
	class EtoileActor extends Actor 
	{
		TextureRegion textureregion;
		EtoileActor(float x, float y) 
		{
			textureregion=etoile;
			setBounds(0, 0, textureregion.getRegionWidth(), textureregion.getRegionHeight());
			setPosition(x, y);
		}
		public void draw (Batch batch, float parentAlpha)
		{
			batch.setColor(parentAlpha,parentAlpha,parentAlpha,getColor().a);
			batch.draw(textureregion,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		}
		
	}

	class Etoile4Actor extends Actor 
	{
		TextureRegion textureregion;
		Etoile4Actor(float x, float y) 
		{
			setBounds(0, 0, etoile4.getRegionWidth(), etoile4.getRegionHeight());
			setOrigin(etoile4.getRegionWidth()/2, etoile4.getRegionHeight()/2);
			setPosition(x, y);
		}
		public void draw (Batch batch, float parentAlpha)
		{
			batch.setColor(parentAlpha,parentAlpha,parentAlpha,getColor().a);
			batch.draw(etoile4,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		}	
	}

	/**
	 * Tank hull drawn twice: a black copy 15 pixels right and down as a shadow, then the tinted
	 * hull.
	 */
	class TankBase extends Actor 
	{
		TankBase()
		{
			setBounds(0, 0, tankbase.getRegionWidth(), tankbase.getRegionHeight());
			setOrigin(tankbase.getRegionWidth()/2, tankbase.getRegionHeight()/2);
		}
		public void draw (Batch batch, float parentAlpha)
		{
			batch.setColor(0,0,0,parentAlpha);
			batch.draw(tankbase,getX()+15, getY()-15,getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
			batch.setColor(getColor().r,getColor().g,getColor().b,parentAlpha);
			batch.draw(tankbase,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		}
	}

	/**
	 * Pooled shot. etat 1 flying, 0 free; distance counts steps; precedenttircellx/y is the cell
	 * of the last step, used to tell which axis crossed into a wall; type 0 is a shell and 1 an
	 * energy ball; direction is the per-step move.
	 */
	class TirTank extends Actor 
	{
		int etat=0;
		int distance=0;
		int precedenttircellx=0;
		int precedenttircelly=0;
		boolean isenemy=false;
		int bossetype=0;
		int type=0;
		Vector2 direction=new Vector2(0,0);
		TextureRegion textureregion;
		TirTank()
		{
			textureregion=obus;
			setBounds(0, 0, textureregion.getRegionWidth(), textureregion.getRegionHeight());
			setOrigin(textureregion.getRegionWidth()/2, textureregion.getRegionHeight()/2);
		}
		public void draw (Batch batch, float parentAlpha)
		{
			if (type==0)
			{
				batch.setColor(0,0,0,parentAlpha);
				batch.draw(textureregion,getX()+7, getY()-7,getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
			}
			batch.setColor(getColor().r,getColor().g,getColor().b,parentAlpha);
			batch.draw(textureregion,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		}	
	}

	/**
	 * Loads one pooled shot: picks the shell or energy ball picture and scale, tints enemy shells
	 * red, resets its state and step count, centres it on (x1, y1) and gives it an instant first
	 * jump clear of the tank. scoreobus counts every call, enemy and boss shots included.
	 */
	void tirunitaire(TirTank letir,Vector2 direction,float x1, float y1,boolean isenemy,boolean isnuke)
	{
		scoreobus++;
		if (isnuke)
		{
			letir.textureregion=energyball;
			letir.type=1;
			letir.setColor(1f,1f,1f,1f);
			letir.setBounds(0, 0, energyball.getRegionWidth(), energyball.getRegionHeight());
			letir.setOrigin(energyball.getRegionWidth()/2, energyball.getRegionHeight()/2);
			letir.setScale((layer.getTileWidth()/energyball.getRegionWidth())/1.3f);
		}
		else
		{
			if (isenemy)
			{
				letir.setColor(1,0,0,1);
			}
			letir.textureregion=obus;
			letir.type=0;
			letir.setBounds(0, 0, letir.textureregion.getRegionWidth(), letir.textureregion.getRegionHeight());
			letir.setOrigin(obus.getRegionWidth()/2, obus.getRegionHeight()/2);
			letir.setScale(1);
		}
		letir.setVisible(true);
		letir.etat=1;
		letir.isenemy=isenemy;
		letir.distance=0;
		letir.direction=direction;
		letir.setPosition(x1-letir.getWidth()/2, y1-letir.getHeight()/2);
		letir.setRotation(direction.angle());
		// The first jump is the step plus one tile for an energy ball or half a tile for a shell;
		// the length is then set back, and the same vector is kept by reference as the shot's
		// step.
		if (letir.type==1)
		{
			direction.setLength(direction.len()+tilex);
			letir.addAction(Actions.moveBy(direction.x, direction.y));
			direction.setLength(direction.len()-tilex);
		}
		else
		{
			direction.setLength(direction.len()+tilex/2);
			letir.addAction(Actions.moveBy(direction.x, direction.y));
			direction.setLength(direction.len()-tilex/2);
		}

		letir.setVisible(true);	
		letir.precedenttircellx=xp;
		letir.precedenttircelly=yp;
	}

	// Walks every cell crossed by the line between the two cells and returns false
	// as soon as one of them is not open to shots in cartepathtirs.
	boolean lignetir(int x1, int y1, int x2, int y2)
	{
		// The start cell is never tested; the target cell is tested last, and the walk returns
		// false at the first closed cell.
		int x=x1;
		int y=y1;
		int dy=y2-y1;
		int dx=x2-x1;
		boolean resultatpath=true;
		int xstep;
		if (dx<0) { xstep=-1; dx=-dx; } else xstep=1;
		int ystep;
		if (dy<0) { ystep=-1; dy=-dy; } else ystep=1;
		int ddx=dx*2;
		int ddy=dy*2;
		// Line mostly along y: one y step per loop, with x stepping when the error passes ddy.
		if (ddy>=ddx)
		{
			int e2=dy;
			int e2a=dy;
			for (int i = 0 ; i < dy ; i++ )
			{
				y+=ystep;
				e2+=ddx;
				if (e2>ddy)
				{
					x+=xstep;
					e2-=ddy;
					// When the shorter axis steps, e2+e2a compared with the doubled length tells
					// which side of the corner the line passed. Below it, the cell one column back is
					// tested. Above it, the cell one row back is tested. Exactly equal means
					// the line goes through the corner, so both neighbours must be open.
					if (e2+e2a<ddy)
					{
						resultatpath = resultatpath && cartepathtirs[(x-xstep)*carteheight+y];
					}
					else if (e2+e2a>ddy)
					{
						resultatpath = resultatpath && cartepathtirs[carteheight*x+y-ystep];
					}
					else
					{
						resultatpath = resultatpath && cartepathtirs[(x-xstep)*carteheight+y];
						resultatpath = resultatpath && cartepathtirs[carteheight*x+y-ystep];
					}
				}
				resultatpath = resultatpath && cartepathtirs[carteheight*x+y];
				e2a=e2;
				if (!resultatpath) return false;
			}
		}
		else
		{
			// Line mostly along x. From (0,0) to (2,1): ddx 4, ddy 2. Step one reaches x 1 with
			// error 4, not above 4, so (1,0) is checked. Step two gives error 6, y steps to 1 and
			// the error drops to 2, and 2+4 above 4 checks (1,1) before (2,1). The line crosses
			// row 1 at x 1.5, inside column 1, which those checks match.
			int e2=dx;
			int e2a=dx;
			for (int i = 0 ; i < dx ; i++ )
			{
				x+=xstep;
				e2+=ddy;
				if (e2>ddx)
				{
					y+=ystep;
					e2-=ddx;
					// Mirror of the rule in the other branch: below the doubled length the cell at
					// the new column and old row is tested, above it the cell at the old column
					// and new row.
					if (e2+e2a<ddx)
					{
						resultatpath = resultatpath && cartepathtirs[carteheight*x+y-ystep];
					}
					else if (e2+e2a>ddx)
					{
						resultatpath = resultatpath && cartepathtirs[(x-xstep)*carteheight+y];
					}
					else
					{
						resultatpath = resultatpath && cartepathtirs[carteheight*x+y-ystep];
						resultatpath = resultatpath && cartepathtirs[(x-xstep)*carteheight+y];
					}
				}
				resultatpath = resultatpath && cartepathtirs[carteheight*x+y];
				e2a=e2;
				if (!resultatpath) return false;
			}
		}

		return true;
	}

}
