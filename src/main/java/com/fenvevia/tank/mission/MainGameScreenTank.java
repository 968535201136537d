package com.fenvevia.tank.mission;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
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
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.maps.tiled.tiles.AnimatedTiledMapTile;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import java.util.Set;

public class MainGameScreenTank extends Game implements Screen, InputProcessor, GestureDetector.GestureListener {

    /**
     * Static music shared by every instance of this screen.
     */
    static Music laMusique;
    /**
     * Static, so the flag survives across screen instances and is shared by all of them.
     */
    static boolean chargeeunefois = false;

    TankMission game;
    float timerinterst;
    GlyphLayout gly ;

    private OrthographicCamera camera;
    private OrthogonalTiledMapRenderer renderer;
    private SpriteBatch spriteBatch, spriteBatch2;
    private float camerax, cameray, lezoom;
    private TiledMap map;
    String achi;


    float emp, emp2, precedentanglecam, precedentx, precedenty;
    /**
     * Created empty so reads before a map is loaded do not hit null.
     */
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
    boolean touchemp2, recentre;
    public BitmapFont fonttank;
    int sasw, sash;

    //carte chargée
    int carteheight, cartewidth;
    boolean cartepath[];
    boolean cartepathtirs[];
    private TiledMapTileLayer layer;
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

    int destix, destiy, ipath, ipathaffiche;
    IntArray path, pathaffiche;

    int destidroitex, destidroitey, destinationx, destinationy;

    int yp, xp, destivalidex, destivalidey, precedentxp, precedentyp;

    int versarretnumero, versecolenumero;
    float gotocamerax, gotocameray;

    int boutondrag, angle, decalx, decaly, indexmouvement, tirindex, tirindexen, eclatindex, exploindex,
            totalinnocents, totalbonus, totalenemy, totalsouterrain, totaltnt, totalverre, afficheaide, nbetoiles,
            nombreetoiletank, xbloque, ybloque, scoreobus, scoretank, dureepartie, etatjeu, etoilechemin, futureangle;
    float timeranim, decalgauche, decaldroite, decalhaut, decalbas;
    float timertouche, timertext, timerstop, timertapped, zoommax, explox, exploy, timeretoile;
    private float ancienzoom;
    float ratiox, ratioy, stockrotate, ancienanglecam;
    int fenetreh, fenetrew;
    float debutx, debuty, deltamouv, densite, vitesse, zoombase, recordtemps;
    public float zoomideal;
    TiledMapTile tilevide;
    String alerte, alerte2, letextebd2, letextehg, txtrecordtemps;
    boolean pausediscrete, debutdragok, zoomeffetinverse, zoomeffet, destteleport, precedentteleport, geremouvement,
            boutononoff, tempsecoule, tirtriple;
    Texture tableauvisages, tableauvisagescris;
    Texture[] textureAide;
    Texture textureMainb;
    TextureRegion[] textureregionAide;
    TextureRegion textureregionMainb;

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
     * The two arrays are read in parallel by movement index, so both must keep the same length
     * (19) and the same order; index 0 is one tile down in y, index 3 one tile left in x.
     */
    int[] mouvementy = {-1, 0, -1, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Interstitial interval in the same units as timerinterst, which starts at zero in the
     * constructor.
     */
    final float dureetimerinterst = 60.0F;
    final int nbetoile = 16;
    /**
     * Pool sizes fix the maximum number of live shots, explosions and fragments; indices cycling
     * through these arrays must stay below them.
     */
    final int nbtir = 96;
    final int nbtiren = 32;
    final int nbexplo = 64;
    final int nbeclat = 256;
    /**
     * Gesture state flags start cleared so the first input is not taken as a continuing pinch or
     * pan.
     */
    boolean enroute = false, danspinch = false, danspan = false;
    float vitesseorigine = 0.4F;
    final int distancetirmax = 100;
    boolean rotate = false, retourarret = false;
    /**
     * zoomspeed starts at the slow value and is expected to switch between the normal (15) and
     * slow (3) speeds.
     */
    int zoomspeednormal = 15, zoomspeedlent = 3, zoomspeed = 3;
    boolean peutsuivre = false;
    int attenteanim = 30;

    Etoile4Actor[] etoile4ActorTab;
    Etoile4Actor[] etoile4ActorgTab;
    EtoileActor recordActorTemps, etoileGaucheActor, etoileMilieuActor, etoileDroiteActor;
    private BoutonActor pauseActor, restartActor, checkActor, twitterActor, stopActor, startActor, soundActor, musiqueActor;

	public MainGameScreenTank(TankMission game) {

        this.game = game;
        timerinterst = 0f;
        gly = new GlyphLayout();

        // Every region is looked up by name in the shared atlas; a missing name yields a null
        // region and fails later when drawn or sized.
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
        // These two textures are loaded directly from files rather than taken from the atlas, so
        // they are owned by this screen and not by the shared atlas.
        texturePapier = new Texture(Gdx.files.internal("papier.png"));
        textureregionPapier = new TextureRegion(texturePapier);
        textureBoss = new Texture(Gdx.files.internal("boss.png"));
        textureregionBoss = new TextureRegion(textureBoss);
        TwitterButton = game.myTextures.findRegion("TwitterButton");

        // Each newSound allocates an audio resource per screen instance, so building this screen
        // repeatedly creates new sounds each time.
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
            // Both gate sides are read from sasg only, so sasd is assumed to share its size.
            sasw = sasg.getRegionWidth();
    sash = sasg.getRegionHeight();

// Star actors are created once here and reused; both arrays hold exactly nbetoile (16) entries.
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

// A null second region means the button has no alternate off image; only sound and music toggle
// between two.
pauseActor = new BoutonActor(pause, 0, 0, null);
restartActor = new BoutonActor(restart, 0, 0, null);
checkActor = new BoutonActor(check, 0, 0, null);
twitterActor = new BoutonActor(TwitterButton, 0, 0, null);
stopActor = new BoutonActor(stop, 0, 0, null);
startActor = new BoutonActor(start, 0, 0, null);
soundActor = new BoutonActor(sound, 0, 0, soundoff);
musiqueActor = new BoutonActor(musique, 0, 0, musiqueoff);

	}

    class BossGroup extends Group {
        int x;
        int y;
        float timermove = 0.0F;
        float timerexplose = 0.0F;
        int nbtourelles = 3;
        /**
         * Copied from nbtourelles at construction; changing nbtourelles later does not reset this
         * count.
         */
        int tourellereste = nbtourelles;
        int etat = 0;
        /**
         * Random delay between 2.0 and 2.5 seconds, so bosses created together do not move in
         * lockstep.
         */
        float timermovenext = 2.0F + 0.5F * (float) Math.random();
        /**
         * Random delay between 0.1 and 0.2 seconds.
         */
        float timerexplosenext = (float) Math.random() * 0.1F + 0.1F;
    }

    class BossTourelle extends Group {
        int x;
        int y;
        /**
         * Ten hit points, matching TankGroup.
         */
        int vie = 10;
        float timermove = 0.0F;
        float timertir = 0.0F;
        int angle = 180;
        int typeenemy = 0;
        float bouclier = 0.0F;
        boolean peutviser = false;
        /**
         * Random delay between 2.0 and 4.0 seconds.
         */
        float timermovenext = (float) Math.random() * 2.0F + 2.0F;
        /**
         * Random delay between 1.0 and 3.0 seconds.
         */
        float timertirnext = 1.0F + (float) Math.random() * 2.0F;
    }

    class Fumee extends Actor {

        Fumee() {

            setBounds(0, 0, fumee.getRegionWidth(), fumee.getRegionHeight());
            // Centre origin so scale and rotation effects grow the puff around its middle.
            setOrigin(fumee.getRegionWidth() / 2, fumee.getRegionHeight() / 2);
        }

        @Override
        public void draw(Batch paramBatch, float paramFloat) {

            // Unlike the tank parts, smoke uses its own colour alpha and ignores parentAlpha, so
            // fading is driven by actions on this actor.
            paramBatch.setColor(getColor().r, getColor().g, getColor().b, getColor().a);
            paramBatch.draw(fumee, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }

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
            // Random delay between 5.0 and 10.0 seconds before the first state change.
            timer = (float) Math.random() * 5.0F + 5.0F;
            timerouvre = 0.0F;
        }
    }


    class TankBoule extends Actor {

        TankBoule() {

            setBounds(0, 0, tankboule.getRegionWidth(), tankboule.getRegionHeight());
            // Centre origin so the turret rotates in place on the hull.
            setOrigin(tankboule.getRegionWidth() / 2, tankboule.getRegionHeight() / 2);
        }

        @Override
        public void draw(Batch paramBatch, float paramFloat) {
            // Alpha comes from the parent alpha, not this actor's colour alpha, so fading must be
            // done on the enclosing group.
            paramBatch.setColor(getColor().r, getColor().g, getColor().b, paramFloat);
            paramBatch.draw(tankboule, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }


    class TankCanon extends Actor {

        TankCanon() {

            setBounds(0, 0, canon.getRegionWidth(), canon.getRegionHeight());
            // Origin at the left edge, half height, so rotation pivots the barrel around its base
            // rather than its centre.
            setOrigin(0, canon.getRegionHeight() / 2);
                    }

        @Override
        public void draw(Batch paramBatch, float paramFloat) {
            paramBatch.setColor(getColor().r, getColor().g, getColor().b, paramFloat);

            paramBatch.draw(canon, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }

    // ombre du canon, dessinee en noir et decalee
    class TankCanonNoir extends Actor {

        TankCanonNoir() {

            setBounds(0, 0, canon.getRegionWidth(), canon.getRegionHeight());
            // Same pivot as TankCanon so the shadow and the cannon rotate identically.
            setOrigin(0, canon.getRegionHeight() / 2);
                    }

        @Override
        public void draw(Batch paramBatch, float paramFloat) {
            // Black with only the parent alpha, so the shadow fades with its group but ignores
            // this actor's own colour.
            paramBatch.setColor(0, 0, 0, paramFloat);
            // The shadow reuses the cannon region with the same origin and rotation but drawn 20
            // units right and 20 down, so it turns with the cannon and stays offset by a fixed
            // amount whatever the angle.
            paramBatch.draw(canon, getX() + 20, getY() - 20, getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }

    class TankGroup extends Group {
        boolean doitbouger;
        int x;
        int y;
        /**
         * Ten hit points per enemy group.
         */
        int vie = 10;
        float timermove = 0.0F;
        float timertir = 0.0F;
        int angle = 180;
        int typeenemy = 0;
        float bouclier = 0.0F;
        boolean peutviser = false;
        /**
         * Random delays between 2.0 and 4.0 seconds, spreading enemy moves and shots apart in
         * time.
         */
        float timermovenext = (float) Math.random() * 2.0F + 2.0F;
        float timertirnext = (float) Math.random() * 2.0F + 2.0F;
    }

    class Tnt {
        int x;
        int y;
        int etat;
        float timer;

        Tnt(int xx, int yy) {
            x = xx;
            y = yy;
            etat = 0;
            // Random delay between 0.5 and 0.8 seconds.
            timer = 0.5F + (float) Math.random() * 0.3F;
        }
    }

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

}
