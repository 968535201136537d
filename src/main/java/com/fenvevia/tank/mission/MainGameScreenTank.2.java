package com.fenvevia.tank.mission;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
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
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import java.util.HashSet;
import java.util.Set;

/**
 * Screen for one tank mission; create() rebuilds all mission state from the map named by
 * TankMission.carte, so every counter and pool is reset here rather than at declaration.
 */
public class MainGameScreenTank  extends Game implements Screen,InputProcessor, GestureDetector.GestureListener{

	private OrthographicCamera camera;
	BossBase bossBase;
	private OrthogonalTiledMapRenderer renderer;
	private float camerax,cameray;
	float zoombase;
	TiledMapTileLayer.Cell cell;
	private TiledMap map;
	private TiledMapTileLayer layer;

	int tilex,tiley;
	float densite;
	boolean[] cartepath,cartepathtirs;
	int carteheight, cartewidth;
	Vector2 vectormenuslide;
	int decalx,decaly;
	float decalgauche,decaldroite,decalhaut,decalbas;
	private SpriteBatch spriteBatch,spriteBatch2;
	ShapeRenderer shapeRenderer;
	Matrix4 mx4;
	
	Souterrain souterrainTab[];
	TankGroup enemyGroupTab[];
	TankCanonNoir enemyCanonNoirTab[];
	TankBase enemyBaseTab[];
	TankCanon enemyCanonTab[];
	TankBoule enemyBouleTab[];
	Tnt tntTab[];
	Verre verreTab[];
	Array<StaticTiledMapTile>[] animatedTiles;
	
	Stage stage,hud;
	//Tank sprite
	TankCanonNoir tankCanonNoir;
	TankBase tankBase;
	TankBoule 	tankBoule;
	TankCanon tankCanon;
	BossTourelle bossTourelleTab[];
	TankBoule 	bossBouleTab[];
	TankCanonNoir bossCanonNoirTab[];
	Fumee fumeeTab[];
	
	TankCanon bossCanonTab[];
	
	SequenceAction sequence;
	TankGroup tankGroup;
	BossGroup bossGroup;
	float zoommax;
	private float ancienzoom,lezoom;
	public float timer;
	float deltamouv;
	float emp,emp2,explox,exploy,ratiox,ratioy;
	boolean enroute,geremouvement,recentre,tirtriple,touchemp2;
	float vitesse,vitesseorigine;
	int zoomspeed,zoomspeedlent;
	TirTank[] tirTankTab,tirTankEnTab;
	Explosion[] explosionTab;
	Eclat[] eclatTab;
	int indexmouvement,versecolenumero,versarretnumero,exploindex,tirindex,tirindexen,eclatindex,afficheaide;


	float anciencamerax,anciencameray,timerfin,recordtemps,timertapped,timerstop,timermain,timermainb,timertext;
	boolean zoomeffetinverse,debutdragok,destteleport,tempsecoule,pausediscrete,boutononoff;
	int nombreetoiletank,etoilechemin,etatjeu;

	Vector2 distance;
	TiledMapTile tilevide;
	int fenetrew,fenetreh,nbetoiles;
	int xp,yp,precedentxp,precedentyp,xbloque,ybloque,destivalidex,destivalidey;
	int boutondrag;
	float[] tapx,tapy;
	int scoretank,scoreobus;
	int totalenemy,totalinnocents,totalsouterrain,totaltnt,totalverre;
	Texture[] textureAide;
	TextureRegion[] textureregionAide;
	float[] typetourelle;

	InputMultiplexer multiplexer;
	String alerte,alerte2,txtrecordtemps;
	int angle,futureangle;
	public AstarTank astar;
	IntArray path,pathaffiche;
	boolean precedentteleport;
	Set<String> set;
	Etoile4Actor[] etoile4ActorTab,etoile4ActorgTab;
	EtoileActor recordActorTemps,etoileGaucheActor,etoileMilieuActor,etoileDroiteActor;

	static boolean chargeeunefois=false;
	
	private BoutonActor startActor,stopActor,checkActor,restartActor,twitterActor,pauseActor,soundActor,musiqueActor;
	TextureRegion start;
	public BitmapFont fonttank;

	float timeranim,timeretoile,timertouche,timerinterst;
	/**
	 * Explosive crate placed from an "explosif" tile; etat starts at 0 and timer is randomised
	 * between 0.5 and 0.8 seconds so crates placed together do not all react on the same frame.
	 */
	class Tnt{
		Tnt(int xx, int yy){
			x=xx;
			y=yy;
			etat=0;
			timer=0.5f+(float)Math.random()*0.3f;
		}
		int x,y,etat;
		float timer;
	}
	public float zoomideal;
	static Music laMusique;
	Music precedentmusique,Musique1,Musique2;
	@Override
	public void create() {

		// The interstitial is shown only once timerinterst has gone negative, then the countdown
		// restarts at 60.
		if(timerinterst<0){
			TankMission.actionResolver.showOrLoadInterstital();
			timerinterst=60;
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
		// boutondrag sizes the tap history arrays; both tapx and tapy hold exactly 21 entries.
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
		// Maps "1" and "10" have help images; afficheaide is also the count of files
		// "aide<carte>-<i>.png" loaded below, so map 1 needs aide1-0 to aide1-2.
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

		tankBase= new TankBase();
		tankBoule= new TankBoule();
		tankCanon=new TankCanon();
		tankCanonNoir= new TankCanonNoir();
		tankGroup= new TankGroup();
		deltamouv=0;
		// With afficheaide at 0 these arrays are empty and the loading loop does nothing.
		textureAide=new Texture[afficheaide];
		textureregionAide=new TextureRegion[afficheaide];
		for( int i=0; i<afficheaide; i++){
			textureAide[i]=new Texture(Gdx.files.internal("aide"+TankMission.carte.toString()+"-"+i+".png"));
			textureregionAide[i]=new TextureRegion(textureAide[i]);
		}
		TmxMapLoader loader = new TmxMapLoader();
		map = loader.load(TankMission.carte.toString()+".tmx");
		layer = (TiledMapTileLayer) map.getLayers().get(0);
		TiledMapTileSet tileset = map.getTileSets().getTileSet(0);
		tilex=(int)layer.getTileWidth();
		tiley=(int)layer.getTileHeight();
		// Tile id 1 of the tilesets is used as the blank tile that replaces start and enemy
		// markers once they are read.
		tilevide=map.getTileSets().getTile(1);
		cartewidth=layer.getWidth();
		carteheight=layer.getHeight();
		// Both grids are indexed column-major as carteheight*x+y; on a 20-row map, cell (3,5) is
		// entry 65.
		cartepath=new boolean[cartewidth*carteheight];
		cartepathtirs=new boolean[cartewidth*carteheight];

		//collect the names of the animated tile groups
		set = new HashSet<String>();
		// Every distinct value of the "animated" property names one animation group; tiles sharing
		// a value become the frames of that group.
		for(TiledMapTile tile : tileset) {
			Object property = tile.getProperties().get("animated");
			if(property != null) {
				set.add(property.toString());
			}
		}
		//initialize your animated tile id store and collect all tiles that are animated.
		String[] tilearray;

		tilearray=set.toArray(new String[set.size()]);
		// This local array shadows the animatedTiles field, which stays unset.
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
			for(int y=0; y<layer.getHeight(); y++) {
				TiledMapTileLayer.Cell cell = layer.getCell(x, y);
				if(cell!=null){
					Object property = cell.getTile().getProperties().get("animated");
					if(property != null) {
						for(int ii=0;ii<tilearray.length;ii++){
							if(tilearray[ii].equals(property.toString())){
								MapProperties cellprop=cell.getTile().getProperties();
								// Setting the new tile drops the original tile's properties, so
								// they are copied back; later scans rely on keys like "route" and
								// "enemy" still being there.
								cell.setTile(new AnimatedTiledMapTile(0.3f, animatedTiles[ii]));
								cell.getTile().getProperties().putAll(cellprop);
								// Groups "v" and "h" are shuffled each time a cell uses them;
								// cells share the same Array, so every cell of that group sees the
								// latest frame order.
								if(property.toString().equals("v")||property.toString().equals("h")){
									animatedTiles[ii].shuffle();
								}
							}
						}
					}
				}
			}
		}


		// First pass only counts objects so the arrays below can be sized exactly; the second pass
		// must visit cells in the same order and test the same properties, or an index will run
		// past its array.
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
						// The start marker is replaced by the blank tile; if several cells carry
						// "depart", the last one visited wins.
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
		souterrainTab = new Souterrain[totalsouterrain];
		enemyGroupTab=new TankGroup[totalenemy];
		enemyCanonNoirTab=new TankCanonNoir[totalenemy];
		enemyBaseTab=new TankBase[totalenemy];
		enemyCanonTab=new TankCanon[totalenemy];
		enemyBouleTab=new TankBoule[totalenemy];
		tntTab=new Tnt[totaltnt];
		verreTab=new Verre[totalverre];
		int enemyindex=0,souterindex=0,tntindex=0,verreindex=0;
		// Second pass fills the walk grids and creates actors; cells with no tile leave their grid
		// entries false.
		for(int x=0; x< cartewidth; x++) {
			for(int y=carteheight-1; y>=0; y--) {
				TiledMapTileLayer.Cell cell = layer.getCell(x, y);
				if(cell!=null){
					cartepath[carteheight*x+y]=false;
					cartepathtirs[carteheight*x+y]=false;
					Object property = cell.getTile().getProperties().get("route");
					if(property != null) {
						// Only "route" tiles can be walked or shot across.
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
						stage.addActor(enemyGroupTab[enemyindex]);
						enemyGroupTab[enemyindex].addActor(enemyCanonNoirTab[enemyindex]);
						enemyGroupTab[enemyindex].addActor(enemyBaseTab[enemyindex]);
						enemyGroupTab[enemyindex].addActor(enemyBouleTab[enemyindex]);
						// The turret sphere is centred on the base, and the cannon below starts at
						// the base's horizontal midpoint.
						enemyBouleTab[enemyindex].setPosition((enemyBaseTab[enemyindex].getWidth()-enemyBouleTab[enemyindex].getWidth())/2, (enemyBaseTab[enemyindex].getHeight()-enemyBouleTab[enemyindex].getHeight())/2);
						enemyGroupTab[enemyindex].addActor(enemyCanonTab[enemyindex]);
						enemyGroupTab[enemyindex].clearActions();
						enemyGroupTab[enemyindex].setRotation(0);
						enemyGroupTab[enemyindex].setOrigin(enemyBaseTab[enemyindex].getOriginX(), enemyBaseTab[enemyindex].getOriginY());
						// Scale that makes a tank base exactly one tile wide; the group is scaled
						// uniformly with ratiox, so ratioy only affects the vertical offset.
						ratiox=layer.getTileWidth()/enemyBaseTab[enemyindex].getWidth();
						ratioy=layer.getTileHeight()/enemyBaseTab[enemyindex].getHeight();
						enemyGroupTab[enemyindex].setScale(ratiox);
						enemyCanonTab[enemyindex].setPosition(enemyBaseTab[enemyindex].getWidth()/2,  (enemyBaseTab[enemyindex].getHeight()-enemyCanonTab[enemyindex].getHeight())/2);
						// Scaling happens around the origin, so the unscaled position is shifted
						// by half the size difference to land the scaled tank on its tile; a
						// 64-pixel base on a 32-pixel tile gives a shift of 16.
						float decalx=(int)((enemyBaseTab[enemyindex].getWidth()-(float)(enemyBaseTab[enemyindex].getWidth()*ratiox))/2f);
						float decaly=(int)((enemyBaseTab[enemyindex].getHeight()-(float)(enemyBaseTab[enemyindex].getHeight()*ratioy))/2f);
						enemyCanonNoirTab[enemyindex].setPosition(enemyCanonTab[enemyindex].getX(), enemyCanonTab[enemyindex].getY());
						enemyGroupTab[enemyindex].setPosition(tilex*x-decalx, tiley*y-decaly);
						enemyGroupTab[enemyindex].x=x;
						enemyGroupTab[enemyindex].y=y;
						// The property value is the enemy type; a value that is not an integer
						// makes Integer.valueOf throw. Type 2 is drawn grey with 20 life, every
						// other type red.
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
						// Enemy tiles turn blank once the actor exists, so the map no longer marks
						// enemies; the test on "souterrain" below then reads the blank tile's
						// properties.
						cell.setTile(tilevide);
						enemyindex++;
					}
					property = cell.getTile().getProperties().get("souterrain");
					if(property != null) {
						souterrainTab[souterindex]=new Souterrain(x,y);
						// Tunnel entrances are redrawn with tile id 4.
						cell.setTile(map.getTileSets().getTile(4));
						souterindex++;

					}	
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
		camera = new OrthographicCamera(Gdx. graphics. getWidth(), Gdx. graphics. getHeight() );
		fenetrew=stage.getViewport().getScreenWidth();
		fenetreh=stage.getViewport().getScreenHeight();
		densite=Gdx.graphics.getDensity();
		vectormenuslide = new Vector2(0,800*densite);

		//screen width in inches, clamped between 2 and 5
		float poucelargeur=fenetrew/(densite*160f);
		if(poucelargeur<2)poucelargeur=2;
		if(poucelargeur>5)poucelargeur=5;

		// densite is rescaled by the same factor as the clamp, so on screens narrower than 2 or
		// wider than 5 inches the zoom figures behave as if the width were inside that range.
		float multiplicateurdensite=poucelargeur/(fenetrew/(densite*160f));
		densite/=multiplicateurdensite;
		zoomideal = (0.5f*(poucelargeur/2.4489796f)+0.5f)*densite;
		// zoommax is 80% of the zoom at which the whole map width fills the window; zoombase is
		// the full-width zoom.
		zoommax= 0.8f*densite*(layer.getWidth()*layer.getTileWidth())/fenetrew;

		zoombase = densite*(layer.getWidth()*layer.getTileWidth())/fenetrew;

		ancienzoom=zoommax/3;
		lezoom=zoommax/1.2f;

		camerax=layer.getWidth()*layer.getTileWidth()/2;
		cameray=yp*tiley;
		// The camera starts on the tank's row but is held at least half a screen from the bottom
		// and top edges, unless the map is too short to allow both.
		if(cameray<fenetreh/2&&!(cameray>carteheight*tiley-fenetreh/2*(zoombase/densite)))cameray=fenetreh/2*(zoombase/densite);
		if(cameray>carteheight*tiley-fenetreh/2*(zoombase/densite)&&!(cameray<fenetreh/2*(zoombase/densite)))cameray=carteheight*tiley-fenetreh/2*(zoombase/densite);
		anciencamerax=camerax;
		anciencameray=cameray;

		camera.position.set(camerax, cameray, 0);
		// Camera zoom is always divided by densite, so the stored zoom values are density-scaled.
		camera.zoom = lezoom/densite;
		camera.update();


		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(hud);
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(new GestureDetector(this));
		spriteBatch = new SpriteBatch();
		spriteBatch2 = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		// A cell can be walked when it is a route and no visible enemy stands on it; hidden
		// enemies no longer block the path.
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
		// Both star arrays must already hold at least 16 actors before create() runs.
		for(int i=0; i<16; i++){
			etoile4ActorTab[i].setVisible(false);
			stage.addActor(etoile4ActorTab[i]);
		}		

		for(int i=0; i<16; i++){
			etoile4ActorgTab[i].setVisible(false);
			hud.addActor(etoile4ActorgTab[i]);
		}		

		startActor.clearActions();
		startActor.toFront();
		startActor.setTouchable(Touchable.enabled);
		startActor.setPosition(fenetrew/2-startActor.getWidth()/2, fenetreh/8);
		startActor.setOrigin(startActor.getWidth()/2f, startActor.getHeight()/2f);
		startActor.setScale(zoomideal/2);
		startActor.setVisible(false);
		startActor.textureregion=start;
		// The start button pulses forever, shrinking by 0.3 and growing back over one second.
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
		// Sound and music settings default to on when the preference has never been saved.
		soundActor.actif=TankMission.prefs.getBoolean("Sons",true);
		if(soundActor.actif)soundActor.textureregion= soundActor.textureregionn;
		else soundActor.textureregion= soundActor.textureregionoff;
		// Bounds follow the chosen on or off image so the touch area matches what is drawn.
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

		pauseActor.setScale(zoomideal/2);
		// The pause button sits near the lower left corner, offset according to its scale.
		pauseActor.setPosition(pauseActor.getWidth()*zoomideal/4-pauseActor.getWidth()/2,pauseActor.getHeight()*zoomideal/4-pauseActor.getHeight()/2);
		soundActor.setScale(zoomideal/2);
		soundActor.setPosition(fenetrew*2/3-soundActor.getWidth()/2,fenetreh/4);
		musiqueActor.setScale(zoomideal/2);
		musiqueActor.setPosition(fenetrew/3-musiqueActor.getWidth()/2,fenetreh/4);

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
		decalx=(int)((tankBase.getWidth()-(float)(tankBase.getWidth()*ratiox))/2f);
		decaly=(int)((tankBase.getHeight()-(float)(tankBase.getHeight()*ratioy))/2f);

		tankGroup.setPosition(xp*tilex-decalx, yp*tiley-decaly);
		// The tank's hit box is 1.2 times its scaled size, centred on the base.
		decalgauche=tankBase.getWidth()/2-tankBase.getWidth()*1.2f*tankGroup.getScaleX()/2;
		decaldroite=decalgauche+tankBase.getWidth()*1.2f*tankGroup.getScaleX();
		decalhaut=tankBase.getHeight()/2-tankBase.getHeight()*1.2f*tankGroup.getScaleY()/2;
		decalbas=decalhaut+tankBase.getHeight()*1.2f*tankGroup.getScaleY();

		// Fixed pools: 96 player shots, 32 enemy shots, 64 explosions and 256 fragments; they are
		// created hidden and reused through the rotating index fields.
		tirTankTab=new TirTank[96];
		tirTankEnTab=new TirTank[32];
		for(int i=0; i<96; i++){
			tirTankTab[i]=new TirTank();
			tirTankTab[i].setScale(ratiox*3);
			tirTankTab[i].setVisible(false);
			stage.addActor(tirTankTab[i]);
		}	
		for(int i=0; i<32; i++){
			tirTankEnTab[i]=new TirTank();
			tirTankEnTab[i].setScale(ratiox*3);
			tirTankEnTab[i].setVisible(false);
			stage.addActor(tirTankEnTab[i]);
		}	

		explosionTab=new Explosion[64];
		for(int i=0; i<64; i++){
			explosionTab[i]=new Explosion();
			explosionTab[i].setVisible(false);
			stage.addActor(explosionTab[i]);
		}	
		eclatTab=new Eclat[256];
		for(int i=0; i<256; i++){
			eclatTab[i]=new Eclat();
			eclatTab[i].setVisible(false);
			stage.addActor(eclatTab[i]);
		}	
		// A map with a "boss" property switches to the second track; the track is reloaded only
		// when the previous one was the other track, so replaying the same map keeps its Music
		// object.
		if(map.getProperties().get("boss")!=null){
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
			// The boss is centred on the map and drawn behind the other stage actors.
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
				 typetourelle=Integer.valueOf(map.getProperties().get("typetourelle"+(i+1)).toString());
				 bossTourelleTab[i].typeenemy=typetourelle;
				 // Turret life is 50 per type level and its extra scale is (type-1)/2, so a type-3
				 // turret has 150 life and is drawn at double size.
				 bossTourelleTab[i].vie=typetourelle*50;
				 bossCanonTab[i].setPosition(bossBouleTab[i].getWidth()/2,  (bossBouleTab[i].getHeight()-bossCanonTab[i].getHeight())/2);
				 bossCanonNoirTab[i].setPosition(bossCanonTab[i].getX(), bossCanonTab[i].getY());
				 bossTourelleTab[i].setPosition(positionx/882f*bossBase.getWidth()-bossBouleTab[i].getWidth()/2, positiony/504f*bossBase.getHeight()-bossBouleTab[i].getHeight()/2);
				 bossTourelleTab[i].setOrigin(bossBouleTab[i].getOriginX(), bossBouleTab[i].getOriginY());

				 bossTourelleTab[i].scaleBy((typetourelle-1)/2f);
				 bossCanonTab[i].toFront();
				 bossGroup.addActor(bossTourelleTab[i]);
				 // Each turret owns three smoke puffs at fumeeTab[i*3+j]; delaying by j+i/3
				 // seconds staggers puffs and turrets so they do not rise together.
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

			 // Putting the player tank at the back keeps the boss turrets drawn over it.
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

			bossGroup=new BossGroup();
			// Without a boss an invisible group with state 3 and no turrets stands in, so code
			// using bossGroup needs no null checks.
			bossGroup.etat=3;
			bossGroup.nbtourelles=0;
			bossGroup.setVisible(false);
		}

		laMusique.setLooping(true);
		fonttank.getData().setScale(zoomideal/1.5f);
		// 1000000000 means no saved time; under that, the record is shown as
		// minutes:seconds:hundredths, so 75.42 seconds shows as 01:15:42.
		recordtemps=TankMission.prefs.getFloat(TankMission.carte.toString()+"temps",1000000000f);
		nbetoiles=TankMission.prefs.getInteger(TankMission.carte.toString()+"etoiles",0);
		if(recordtemps<1000000000f)txtrecordtemps=String.format("%02d:%02d:%02d", ((long)recordtemps%3600)/60, (long)recordtemps%60,((long)(recordtemps*100)%100));
		else txtrecordtemps= TankMission.myBundle.get("pasderecordtemps");
	}
}
