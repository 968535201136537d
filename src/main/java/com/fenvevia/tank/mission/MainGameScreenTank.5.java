package com.fenvevia.tank.mission;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import static com.badlogic.gdx.scenes.scene2d.Touchable.disabled;
import static com.badlogic.gdx.scenes.scene2d.Touchable.enabled;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.touchable;

public class MainGameScreenTank extends Game implements Screen, InputProcessor, GestureDetector.GestureListener{

    static Music laMusique;
    BossGroup bossGroup;
    Stage stage;                                                                               /* Type Graphic reunissant tous les acteurs */
    Stage hud;

    private TiledMap map;
    private OrthogonalTiledMapRenderer renderer;
    private SpriteBatch spriteBatch;
    private SpriteBatch spriteBatch2;
    private OrthographicCamera camera;
    ShapeRenderer shapeRenderer;
    private float camerax, cameray;	/* Position de la camera */
    int fenetrew,carteheight,cartewidth;
    float densite,timerfin,timertouche,timerstop;
    private float lezoom,ancienzoom;
    int etatjeu;
    private TiledMapTileLayer layer;
    TiledMapTileLayer.Cell cell;
    boolean pausediscrete;
    boolean precedentteleport;
    int tilex, tiley;
    public float timer;
    float timeranim;
    public float zoomideal;                       /* Zoom par defaut */
    boolean zoomeffetinverse;
    boolean danspan;
    int zoomspeedlent;
    int zoomspeed;
    boolean peutsuivre;

    boolean [] cartepath;

    class TankCanon extends Actor {
        TankCanon(){
            setBounds(0f,0f,canon.getRegionWidth(),canon.getRegionHeight());
            // The origin is on the left edge at half height, so the canon rotates around its base
            // and not its centre.
            setOrigin(0f,canon.getRegionHeight()/2);
        }
        @Override
        public void draw(Batch batch,float alpha){
            batch.setColor(getColor().r, getColor().g, getColor().b, alpha);
            batch.draw(canon,getX(),getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
        }
    }

    class TankBoule extends Actor {
        TankBoule(){
            setBounds(0f,0f,tankboule.getRegionWidth(),tankboule.getRegionHeight());
            setOrigin(tankboule.getRegionWidth()/2,tankboule.getRegionHeight()/2);
        }
        @Override
        public void draw(Batch batch,float alpha){
            batch.setColor(getColor().r, getColor().g, getColor().b, alpha);
            batch.draw(tankboule,getX(),getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
        }
    }

    class TankCanonNoir extends Actor {
        TankCanonNoir(){
            setBounds(0f,0f,canon.getRegionWidth(),canon.getRegionHeight());
            setOrigin(0f,canon.getRegionHeight()/2);
        }
        /* ombre du canon, decalee et dessinee en noir */
        @Override
        public void draw(Batch batch,float alpha){
            batch.setColor(0f,0f,0f, alpha);
            // The shadow is drawn 20 units right of and 20 units below the canon, in black, and
            // keeps the canon's rotation.
            batch.draw(canon,getX()+20,getY()-20,getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
        }
    }

    class TankGroup extends Group {
        int vie=10;
        float timermove=0;
        float timertir=0;
        int angle=180;
        int typeenemy=0;
        float bouclier=0;
        boolean doitbouger;
        boolean peutviser=false;
        int x;
        int y;
        /**
         * Each enemy waits a random 2 to 4 seconds before moving or firing again, so enemies do
         * not act in step.
         */
        float timermovenext=((float)Math.random()*2)+2;    /* Permet d'avoir imprevisibilite des mouvements et des tirs enemis */
        float timertirnext=((float)Math.random()*2)+2;
    }

    TankGroup tankGroup;
    TankBase tankBase;
    TankCanon tankCanon;
    TankCanonNoir tankCanonNoir;
    TankBoule tankBoule;
    Sound boutonson;
    Sound perd;
    TirTank[] tirTankTab;
    TirTank[] tirTankEnTab;
    TiledMapTile tilevide;

    TankGroup[] enemyGroupTab;

    Vector2 vectormenuslide;
    int xp,yp; /* Case du player tank */
    int totalenemy;
    int tirindex,tirindexen;
    int destidroitex,destidroitey;
    float[] tapx;
    float[] tapy;
    boolean debutdragok;
    boolean geremouvement;
    int boutondrag;
    MapProperties proper;
    boolean tirtriple;
    InputMultiplexer multiplexer;
    TextureRegion pause;

    private BoutonActor pauseActor;
    private BoutonActor restartActor;
    private BoutonActor stopActor;
    private BoutonActor startActor;
    private BoutonActor soundActor;
    private BoutonActor musiqueActor;

    /**
     * Reads the properties of the tile under the player tank. It then scans every cell: tiles
     * whose generateur value is "2" become tile 46, and tiles with energy become tilevide.
     */
    void pressbouton(){
        proper=layer.getCell(xp,yp).getTile().getProperties();                          /* on regarde les proprietes du tile sur lequel est rendu le player tank */

        for (int xc=0;xc<layer.getWidth();xc++){
            for (int yc=0;yc<layer.getHeight();yc++){
                cell=layer.getCell(xc,yc);
                // Cells can be null on a tiled layer, so they are skipped before their tile is
                // read.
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

    @Override
    public void show() {
        camera.position.set(camerax, cameray, 0);

        Gdx.input.setInputProcessor(multiplexer);

        // Both stages start fully transparent and fade in over 0.5s each time the screen is shown.
        stage.addAction(alpha(0f));
        stage.addAction(fadeIn(0.5f));
        hud.addAction(alpha(0f));
        hud.addAction(fadeIn(0.5f));

        zoomeffetinverse=true;

    }

    @Override
    public void hide() {


    }

    @Override
    public void pause() {
        // VSync is turned on while paused.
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

    @Override
    public void resume() {
        if (musiqueActor.actif) {
            laMusique.play();
        }
    }

    @Override
    public void dispose() {

        stage.dispose();
        hud.dispose();
        map.dispose();
        renderer.dispose();
        spriteBatch.dispose();
        spriteBatch2.dispose();
        shapeRenderer.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {

        if (keycode==4){ /* Si Android=bouton BACK */

            // BACK quits from any state except 2 (running) and 3 (paused). While running it
            // presses pause, and while paused it does nothing.
            if ((etatjeu>3)||(etatjeu<2)) {	/* on quitte sauf si le jeu est lance ou en pause */
                timerstop = timer;
                etatjeu = 7;

                zoomspeed = zoomspeedlent;
                // Starting from four times the current zoom, with zoomeffetinverse set, drives the
                // exit zoom effect at the slow speed.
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
     * A touch counts as a shot only if it is released within 0.3s of touchDown and moved less than
     * a tenth of the window width.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        float distxy;

        Vector2 tapdis=new Vector2((float)x-tapx[pointer],(float)y-tapy[pointer]);

        distxy=tapdis.len();                                                    /* variable distxy qui represente la distance a laquelle on aura glisse le doigt */
        // For a window 1080 pixels wide, the limit is 108 pixels. Pushing timertouche back by 1s
        // makes the 0.3s test below fail.
        if (distxy>fenetrew/10f) {					                            /* nous autorisons une marge de 1/10eme de la taille de la fenetre */
            timertouche=timer-1;					                            /* au dela, on ne lancera pas de projectile */
        }
        // Ends a drag only for the pointer that started it. Other fingers lifting off do not stop
        // the movement.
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

                // The direction is taken from the centre of the tank base to the touch point in
                // world coordinates. That is why the touch is unprojected through the camera
                // first.
                Vector2 direction=new Vector2(touchPos.x-tankGroup.getX()-(tankBase.getWidth()/2), touchPos.y-tankGroup.getY()-(tankBase.getHeight()/2));

                lancetir(tankCanonNoir,tankCanon,tankBoule,direction,tankGroup.getX()+tankGroup.getOriginX(),tankGroup.getY()+tankGroup.getOriginY(),false,false);

            }


        }

        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {

         // Camera follow is cancelled on drag unless a teleport just happened and the tank still
         // has actions running.
         if ((!precedentteleport)||(tankGroup.getActions().size==0)){
            peutsuivre=false;
        }

        Vector3 touchPos = new Vector3(x,y,0);
        camera.unproject(touchPos);

        // Drag targets are tracked only for the pointer that began next to the tank. The target
        // tile is the touch position divided by the tile size.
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
    public boolean scrolled(int amount) {

        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        Vector3 touchPos=new Vector3(x,y,0);
        camera.unproject(touchPos);

        int debutx=(int)(touchPos.x/tilex);
        int debuty=(int)(touchPos.y/tiley);


        // tapx and tapy are indexed by pointer, so they must be sized for the highest pointer
        // index the input system can report.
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

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {





        // The camera pans only when the gesture is not moving the tank. Only the vertical axis
        // follows the finger.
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

    /**
     * typeperd 0 explodes the tank and hides it. It has no break, so it also runs the shrink of
     * case 1. Case 1 only shrinks and case 2 does neither. Every type then sets etatjeu to 4 and
     * shows restart and stop.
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
        // The menu slide offset is scaled by densite so it covers the same physical distance on
        // every screen density.
        vectormenuslide.y=800*densite;
        pauseActor.setTouchable(disabled);
        pauseActor.addAction(fadeOut(0.8f));
        startActor.setVisible(false);
        restartActor.setVisible(true);
        stopActor.setVisible(true);
        restartActor.clearActions();
        restartActor.toFront();
        restartActor.setScale(zoomideal*0.5f);
        // The buttons only become touchable after the 1s delay, so a touch still in progress when
        // the player lost cannot trigger them.
        restartActor.addAction(sequence(delay(1.0f),touchable(enabled),fadeIn(0.8f)));
        stopActor.clearActions();
        stopActor.toFront();
        stopActor.setScale(zoomideal*0.5f);
        stopActor.addAction(sequence(delay(1.0f),touchable(enabled),fadeIn(0.8f)));
    }

    /**
     * Returns true only if the cell (offx, offy) is inside the map and walkable. It must also not
     * be the player's cell, not be taken by a visible enemy, and carry no energy or teleporteur
     * property. A diagonal cell also needs one of the two corner cells to be walkable.
     */
    boolean tentedeplace (TankGroup enemyTank,int offx,int offy) {

        boolean tentetirenan = false;                                         /* on renvoie un false si aucun chemin n'est dispo */

        if ((offx < cartewidth) && (offy < carteheight)) { /* puis, l'autre c'est si la cellule XY est traversable bel et bien */
            // cartepath is stored column by column, so index = carteheight*x + y. With carteheight
            // 20, cell (3,5) is at index 65.
            if (cartepath[carteheight * offx + offy] == true) {       /* c'est pas un mur, donc ok */

                if ((offx!=xp) || (offy!=yp)) { /* si ce n'est pas la case du player tank */

                    /* on va determiner ensuite si la cellule est dans la diagonale ou pas */
                    if ((offy==enemyTank.y) || (offx==enemyTank.x)){
                        tentetirenan = true;
                    } else {
                        // For a diagonal step, the cells (enemy.x, offy) and (offx, enemy.y) are
                        // the two corners between start and target. One free corner is enough.
                        if ((cartepath[enemyTank.x*carteheight + offy]==true) || (cartepath[carteheight*offx + enemyTank.y]==true)){ /* s'il y a un chemin vers l'un ou l'autre, c'bon, nous pouvons conserver le resultat */
                            tentetirenan = true;
                        }
                    }

                    if (tentetirenan==true) { /* la cellule est accessible, mais si elle est occupee, on invalide */
                        // Hidden enemies are skipped, so destroyed tanks no longer block a cell.
                        for (int ii = 0; ii < totalenemy; ii++) {
                            if (enemyGroupTab[ii].isVisible()) {
                                if (offx == enemyGroupTab[ii].x && offy == enemyGroupTab[ii].y) { /* il y a deja un enemi */
                                    tentetirenan = false;
                                }
                            }
                        }
                    }

     	       /* le tile est il une energie ou un teleporteur ? */
                    proper = layer.getCell(offx, offy).getTile().getProperties();
                    if ((proper.get("energy") != null)) {
                        tentetirenan = false;
                    }

                    if ((proper.get("teleporteur")!=null)) {
                        tentetirenan=false;
                    }


                }
            }
        }
        /* Ainsi on conclut sur la validite, ou pas, de notre cellule */
        return tentetirenan;


    }

    /**
     * Fires a shot from (ox, oy) along direction. The canon, its shadow and the boule are rotated
     * to face the shot and get a recoil. Enemy shots come from tirTankEnTab and player shots from
     * tirTankTab. Both arrays are used as ring buffers, so the oldest projectile is reused.
     */
    void lancetir(Actor lecanonnoir,Actor lecanon,Actor laboule,Vector2 direction,float ox,float oy,boolean isenemy,boolean isnuke){

        TirTank letir;	/* on crée un raccourci de nomination */
        Vector2 direction1,direction2,direction3;/* on crée des vecteurs temporaires pour les tirs triples */


        // setLength2 sets the squared length, so the real length is the square root. With a scale
        // of 1, the squared length is 64 and the vector is 8 units long. The recoil below moves by
        // twice that.
        direction.setLength2(64f*laboule.getScaleX());
        lecanon.setRotation(direction.angle());
        // The jump back by -2*direction is instant, then the move forward takes 0.2s. The net move
        // is zero, so the actor ends where it started.
        lecanon.addAction(sequence(moveBy(-direction.x*2f,-direction.y*2f),moveBy(direction.x*2f,direction.y*2f,0.2f)));
        lecanonnoir.setRotation(direction.angle());
        lecanonnoir.addAction(sequence(moveBy(-direction.x*2f,-direction.y*2f),moveBy(direction.x*2f,direction.y*2f,0.2f)));
        laboule.addAction(sequence(moveBy(-direction.x*2f,-direction.y*2f),moveBy(direction.x*2f,direction.y*2f,0.2f)));



        if (isenemy) {
            // The enemy ring holds 32 entries. The index moves forward before use, so slot 0 is
            // first used after a wrap.
            tirindexen++;
            if (tirindexen>=32){
                tirindexen=0;
            }
            letir=tirTankEnTab[tirindexen];
            tirunitaire(letir,direction,ox,oy,isenemy,isnuke);

        } else {
            if (tirtriple){
                if (((direction.angle()<135)||(direction.angle()>315))){
                    // rotate changes direction itself before cpy takes a snapshot. So direction1
                    // is at +10 degrees, direction2 is back at 0 and direction3 is at -10 degrees.
                    // For an aim of 90 degrees that gives 100, 90 and 80. Removing cpy or
                    // reordering these calls changes the spread.
                    direction1=direction.rotate(10).cpy();
                    direction2=direction.rotate(-10).cpy();
                    direction3=direction.rotate(-10).cpy();
                } else {
                    // The rotation order is mirrored here, so the first shot is at -10 degrees,
                    // then 0, then +10 degrees.
                    direction1=direction.rotate(-10).cpy();
                    direction2=direction.rotate(10).cpy();
                    direction3=direction.rotate(10).cpy();
                }
                // Each of the three shots takes its own consecutive slot in the 96-entry ring.
                // Index 95 wraps to 0.
                tirindex++;
                if (tirindex>=96){
                    tirindex=0;
                }
                letir=tirTankTab[tirindex];
                // Player shots get their colour reset to opaque white because a reused projectile
                // may have been tinted or faded.
                letir.setColor(1,1,1,1);
                tirunitaire(letir,direction1,ox,oy,isenemy,isnuke);
                tirindex++;
                if (tirindex>=96){
                    tirindex=0;
                }
                letir=tirTankTab[tirindex];
                letir.setColor(1,1,1,1);
                tirunitaire(letir,direction2,ox,oy,isenemy,isnuke);
                tirindex++;
                if (tirindex>=96){
                    tirindex=0;
                }
                letir=tirTankTab[tirindex];
                letir.setColor(1,1,1,1);
                tirunitaire(letir,direction3,ox,oy,isenemy,isnuke);
            } else {
                tirindex++;
                if (tirindex>=96){
                    tirindex=0;
                }
                letir=tirTankTab[tirindex];
                letir.setColor(1,1,1,1);
                tirunitaire(letir,direction,ox,oy,isenemy,isnuke);
            }
        }
    }

}
