package com.fenvevia.tank.mission;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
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
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.IntArray;

public class MainGameScreenTank extends Game implements Screen,InputProcessor,GestureDetector.GestureListener
{
	TankMission game;
	private OrthographicCamera camera;
	ShapeRenderer shapeRenderer;
   	private SpriteBatch spriteBatch,spriteBatch2;
    Stage stage;

	private TiledMap map;
	private TiledMapTileLayer layer;
	private OrthogonalTiledMapRenderer renderer;
	
	GlyphLayout gly;
	
	
	Vector2 distance;
	Vector2 vectormenuslide;
	private float ancienzoom;
	float ancienanglecam,anglecam,anciencamerax,anciencameray,precedentanglecam;
	private float lezoom,camerax,cameray;
	float decalgauche,decalhaut,decaldroite;
	int decalx,decaly;
	public float timer;
	int futureangle,xp,yp;
	
	public AstarTank astar;
	IntArray path;
	IntArray pathaffiche;
	int carteheight,cartewidth;
	int xbloque,ybloque;
	boolean enroute,peutsuivre;
	int precedentxp,precedentyp;
	boolean geremouvement,danspan;
	int destidroitex,destidroitey,ipath,ipathaffiche;

	float stockrotate,vitesseorigine,vitesse,versanglecam; //vitesse déplacement du tank
	boolean zoomeffetinverse;
	float zoommax,zoombase;
	public float zoomideal;

	
	int destivalidex,destivalidey;
	int tilex,tiley;
	Matrix4 mx4;
	int exploindex;
	boolean rotate,debutdragok,destteleport;
	boolean precedentteleport;
	float densite,emp,emp2;
	float ratiox;
	float explox,exploy;
	int zoomspeedlent,zoomspeed;
	int [] mouvementx;
	int [] mouvementy;
	float timeranim;
	static Music laMusique;
	Sound bonusson,etoileson, crack,perd,gagne,teleport,explosion,alert,sauve;
	TextureRegion textureregionPapier;

	
	TextureRegion suite,point,sasd,sasg;
	TextureRegion[] textureregionAide;
	
	TiledMapTile tilevide;
    public BitmapFont fonttank;
	
	EtoileActor recordActorTemps,etoileGaucheActor,etoileMilieuActor,etoileDroiteActor;
	private BoutonActor pauseActor,restartActor,checkActor,twitterActor,stopActor,startActor,soundActor,musiqueActor;

	Souterrain[] souterrainTab;
	
	//ennemis
	int angle,totalenemy;
	int indexmouvement,totalinnocents;
	BossTourelle[] bossTourelleTab;
	TankCanon[] bossCanonTab;
	TankCanonNoir[] bossCanonNoirTab;
	TankBoule[] bossBouleTab;

	BossGroup bossGroup;
	BossBase bossBase;
	
	TankCanon[] enemyCanonTab;
	TankCanonNoir[] enemyCanonNoirTab;
	TankBoule[] enemyBouleTab;
	
	TankGroup[] enemyGroupTab;
	TankBase[] enemyBaseTab;
	
	TankGroup tankGroup;
	TankBase tankBase;
	
	TirTank[] tirTankTab,tirTankEnTab;
	boolean tirtriple;
	int totaltnt,totalverre,totalsouterrain,scoretank,nombreetoiletank,nbetoiles,scoreobus;
	String alerte,alerte2,txtrecordtemps,letextebd2;
	Tnt[] tntTab;
	Verre[] verreTab;
	Etoile4Actor[] etoile4ActorTab,etoile4ActorgTab;
	float recordtemps,timerinterst,timerfin,timertext,timerstop;
	int fenetrew,fenetreh,etatjeu,sasw,sash;
	boolean touchemp2;
	int afficheaide;
	MapProperties proper;
	
	Stage hud;
	
	@Override
	public void render (float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
timerinterst-=delta;
		//traitement des effets de zoom
		camera.position.set(camerax, cameray, 0.0f);
		// Zoom is divided by screen density, so lezoom works in density-independent units.
		camera.zoom=lezoom/densite;
		
		camera.update();
		
		stage.getViewport().setCamera(camera);
		// When paused (state 3) the game stage stops acting, which freezes tanks, shells and
		// tweens. The hud still acts, so the pause menu animates.
		if (etatjeu!=3)
			stage.act(Gdx.graphics.getDeltaTime());
		
		hud.act(Gdx.graphics.getDeltaTime());
		
		// tell the map renderer to render the map according to the specified view
		renderer.setView(camera);
		
		int j;
		int tempofx,tempofy,distancecible,randomx,randomy,fx,fy,x,y,xc,yc,futurea,resultangle;
		float tempox,tempoy,tempo1,tempo2,angleb;
		Object tempo3;
		String cp;
		boolean deplace;
		
		int i,i1;
		
		//souterrains
		boolean bloque,sorti;
		float colorstage;
		Color couleur;
		
		if (etatjeu>0)
		{
			renderer.render();	
		
			spriteBatch2.begin();
			spriteBatch2.setProjectionMatrix(camera.combined);
			
			// The hatches are tinted by the layer opacity, so they fade together with the map.
			colorstage=layer.getOpacity();
			spriteBatch2.setColor(colorstage ,colorstage ,colorstage ,1f);
		
			for (j=0;j<totalsouterrain;j++)
			{
				// timerouvre counts down from 1.5 after a spawn. Above 0.5 each door half shrinks:
				// at 1.5 it is sasw wide and at 1.0 it is sasw/2. Each half is clipped from its
				// inner edge, so the hatch looks like it is sliding open.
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
					// For timerouvre between 0 and 0.5 the width sasw*(1-2t) grows back: at 0.5 it
					// is 0 and at 0.25 it is sasw/2. The hatch closes again before it is drawn
					// fully shut at 0.
					spriteBatch2.draw(sasg.getTexture(),souterrainTab[j].x*layer.getTileWidth(),souterrainTab[j].y*layer.getTileHeight(),(int) (sasw-sasw*(1-souterrainTab[j].timerouvre*2))+sasg.getRegionX(),sasg.getRegionY() ,(int) (sasw*(1-souterrainTab[j].timerouvre*2)),sash); 
					spriteBatch2.draw(sasd.getTexture(),(souterrainTab[j].x+0.5f)*layer.getTileWidth()+(1-(1-souterrainTab[j].timerouvre*2))*sasw,souterrainTab[j].y*layer.getTileHeight(),sasd.getRegionX(),sasd.getRegionY() ,(int) (sasw*(1-souterrainTab[j].timerouvre*2)),sash); 
				}
			}
			if (path.size>0)
			{
				ipathaffiche=ipath;
				while (ipathaffiche<path.size)
				{
					// The path is a flat list of x,y pairs stored from goal back to start, so it
					// is read from the end. ipathaffiche counts pairs already used, two at a time.
					// With size 6 and ipath 0, the first drawn cell is (path[4], path[5]), then
					// (path[2], path[3]). Only steps not yet driven are drawn.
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

		// Blending is needed for the translucent shield, ring and guide shapes drawn below.
		Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);
		
		if (etatjeu==2)
		{
			//TIR ANIM
			for (j=0;j<3*32;j++)
				geretir(tirTankTab[j]);
			for (j=0;j<32;j++)
				geretir(tirTankEnTab[j]);
		
		
	        //ANIM TNT
	        for (j=0;j<totaltnt;j++)
			{
				// The TNT fuse only runs in state 1. At expiry it moves to state 2 before
				// exploding, so it cannot go off twice.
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
	        	bloque=false;
	        	souterrainTab[j].timer-=delta;
				if (souterrainTab[j].timerouvre>0)
					souterrainTab[j].timerouvre-=delta;
	        	
				//on verifie s'il n'y a pas un tank
				if (souterrainTab[j].timer<0)
				{
					// A hatch cannot spawn while the player or a visible enemy is on its cell.
					// Only visible enemies count, since hidden ones are free slots.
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
						// sorti makes sure only one hidden enemy slot is reused per hatch per
						// tick, even though the loop goes on over all slots.
						for (i1=0;i1<totalenemy;i1++)
						{
							if (!enemyGroupTab[i1].isVisible())
							{
								if (!sorti)
								{
									// Type 2 gets double life. The health bar divides by
									// typeenemy, so both types start with a full bar.
									if (enemyGroupTab[i1].typeenemy==2)
										enemyGroupTab[i1].vie=20;
									else
										enemyGroupTab[i1].vie=10;
									enemyGroupTab[i1].setVisible(true);
									// The tank appears at scale 0 and grows to ratiox after 0.5 s,
									// timed with the hatch opening through timerouvre 1.5.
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
					// The hatch timer is reset to 5-10 s whether or not a tank came out. A blocked
					// or full hatch simply tries again later.
					souterrainTab[j].timer=5+(float) Math.random()*5	;			
				}
			}
	        
			//BOSS TIR
	        if (bossGroup.etat==0)
	        {
				for (i1=0;i1<bossGroup.nbtourelles;i1++)
				{
					if (bossTourelleTab[i1].isVisible())
					{
						bossTourelleTab[i1].timertir+=delta;
						
						//tir toutes les tourelles
						tempox=bossGroup.getX()+bossBase.getOriginX()-bossBase.getOriginX()*(ratiox*1.5f)+(bossTourelleTab[i1].getX()+bossTourelleTab[i1].getOriginX())*bossGroup.getScaleX();
						tempoy=bossGroup.getY()+bossBase.getOriginY()-bossBase.getOriginY()*(ratiox*1.5f)+(bossTourelleTab[i1].getY()+bossTourelleTab[i1].getOriginY())*bossGroup.getScaleY();
						bossTourelleTab[i1].x=(int) (tempox/tilex);
						bossTourelleTab[i1].y=(int) (tempoy/tiley);
						// A turret only fires from cells with a clear line to the player. Type 2
						// waits 3-4 s between shots, the others 1-2 s.
						if (bossTourelleTab[i1].timertir>bossTourelleTab[i1].timertirnext)
						{
							//on regarde si elle peut voir
							bossTourelleTab[i1].peutviser=lignetir( bossTourelleTab[i1].x,  bossTourelleTab[i1].y,xp, yp);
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
        	if (bossGroup.timerexplose>bossGroup.timerexplosenext)
        	{
        		// While dying, a blast goes off at a random point of the scaled base every 0.1-0.2
        		// s.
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
        	Vector2 tempoxy1=new Vector2(bossGroup.stageToLocalCoordinates(new Vector2(tankGroup.getX()+tankGroup.getOriginX(),tankGroup.getY()+tankGroup.getOriginY() )));
        	Vector2 tempoxy=new Vector2(bossBase.parentToLocalCoordinates(tempoxy1));
			
			// Pixmap rows run top-down while actor coordinates run bottom-up, hence the height
			// minus y. The player only loses when the tank centre falls on a non-transparent pixel
			// of the boss base.
			couleur = new Color(bossBase.pixmap.getPixel((int)tempoxy.x, (int)(bossBase.getHeight()-tempoxy.y) ));
        	
			if (couleur.a!=0)
				perd(0);
			
        }
        
    	//BOSS MOVE
        bossGroup.timermove+=delta;
		 if (bossGroup.timermove>bossGroup.timermovenext)	
		 {
		 	bossGroup.timermove=0;
		 	bossGroup.timermovenext=2+(float) Math.random()*0.5f;
		 	
		 	if (bossGroup.etat==0)
		 	{
		 		//algo de déplacement boss
		 		bossGroup.addAction(Actions.moveBy((float) tilex*mouvementx[indexmouvement]*2,(float) tiley*mouvementy[indexmouvement]*2,2));
		 		indexmouvement++;
		 		if (indexmouvement>=mouvementx.length)
		 			indexmouvement=0;
		 	}
		 	//BOSS DEATH
		 	if (bossGroup.etat==2)
			{
				//explosion boss
				bossGroup.etat=3;
				tempox=bossGroup.getX()+bossBase.getOriginX()-bossBase.getOriginX()*bossGroup.getScaleX();
				tempoy=bossGroup.getY()+bossBase.getOriginY()-bossBase.getOriginY()*bossGroup.getScaleY();
				// 64 fragments spread at random over the scaled base.
				for (i1=0;i1<64;i1++)
				{
	        		tempo1=tempox+(float) Math.random()*(bossBase.getOriginX()*2*bossGroup.getScaleX());
					tempo2=tempoy+(float) Math.random()*(bossBase.getOriginY()*2*bossGroup.getScaleY());
					
					exploseeclat(tempo1,tempo2,0,0,0);
				}
				explose(bossGroup.getX()+bossBase.getOriginX(),bossGroup.getY()+bossBase.getOriginY(),0,0,0,true);//gros boum
				exploindex--;
				if (exploindex<0)
					exploindex=64;
				explose(bossGroup.getX()+bossBase.getOriginX(),bossGroup.getY()+bossBase.getOriginY(),0,0,0,true);//gros gros boum
				
				pressbouton();
			
				bossGroup.setVisible(false);
				
				if (soundActor.actif)
					explosion.play(1, 0.5f, 0);
			}
			
			// Forcing timermovenext to 1 makes the final burst come exactly one second after dying
			// starts. Boss movement is not queued here because etat is no longer 0.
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
        	if (enemyGroupTab[i1].isVisible())
   			{
				//on réactualise la distance et la fonction detir
				if (enemyGroupTab[i1].getActions().size==0)
				{
				//DEPLACEMENT IA
				enemyGroupTab[i1].timermove+=delta;
				enemyGroupTab[i1].timertir+=delta;
				// Enemies aim at tile coordinates. The shot direction is the tile difference
				// toward the player, not the pixel difference.
				if (enemyGroupTab[i1].timertir>enemyGroupTab[i1].timertirnext)
				{
					//on regarde si elle peut voir
					enemyGroupTab[i1].peutviser=lignetir(enemyGroupTab[i1].x,enemyGroupTab[i1].y,xp,yp);
					if (enemyGroupTab[i1].peutviser)	
					{
						Vector2 direction=new Vector2(xp - enemyGroupTab[i1].x,yp - enemyGroupTab[i1].y);
						lancetir(enemyCanonNoirTab[i1],enemyCanonTab[i1],enemyBouleTab[i1],direction,(float) enemyGroupTab[i1].getX()+enemyGroupTab[i1].getOriginX(),(float) enemyGroupTab[i1].getY()+enemyGroupTab[i1].getOriginY(),true,false);
						if (enemyGroupTab[i1].typeenemy==2)
							enemyGroupTab[i1].timertirnext=0.5f+(float) Math.random();
						else
							enemyGroupTab[i1].timertirnext=1+2*(float) Math.random();
						enemyGroupTab[i1].timertir=0;	
					}
				}
					
				if (enemyGroupTab[i1].timermove>enemyGroupTab[i1].timermovenext||enemyGroupTab[i1].doitbouger)
				{
					if (enemyGroupTab[i1].typeenemy==2)
						enemyGroupTab[i1].timermovenext=0.5f+(float) Math.random();
					else
						enemyGroupTab[i1].timermovenext=1+2*(float) Math.random();
					enemyGroupTab[i1].timermove=0;
					// This is the squared tile distance, so the check below means more than 3 and
					// fewer than 8 tiles.
					distancecible=(enemyGroupTab[i1].x-xp)*(enemyGroupTab[i1].x-xp) +(enemyGroupTab[i1].y-yp)*(enemyGroupTab[i1].y-yp) ;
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
						
						// doitbouger skips the three approach tries and goes straight to a random
						// step.
						if (!enemyGroupTab[i1].doitbouger)
						{
						//enemy se rapproche des coordonnées du tank
							if (enemyGroupTab[i1].x<xp)
								tempofx=enemyGroupTab[i1].x+1;
							if (enemyGroupTab[i1].x>xp)
								tempofx=enemyGroupTab[i1].x-1;
							if (enemyGroupTab[i1].y<yp)
								tempofy=enemyGroupTab[i1].y+1;
							if (enemyGroupTab[i1].y>yp)
								tempofy=enemyGroupTab[i1].y-1;
						}
						
						// First the diagonal step toward the player is tried, then only the x
						// part, then only the y part.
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
							// 3*random-1 lies in [-1,2), so after truncation the offset is -1, 0
							// or +1. At x=0 a value of -0.5 truncates to 0, not -1.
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
							// Step direction to base angle: +x is 180, -x is 0, +y is 90, -y is
							// -90, and diagonals are the 45-degree mixes. The player uses the same
							// table.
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
							
							
							// The turn is first wrapped into -180..180, then folded into -90..90,
							// so the base never turns more than a quarter turn and may end up
							// facing backwards. For example, angle 0 going to 135 gives -135,
							// which folds to 45.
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
							enemyGroupTab[i1].y=fy;
						
							enemyGroupTab[i1].timermovenext=vitesseorigine;
					
							proper = layer.getCell(fx, fy).getTile().getProperties();
							
							// On mud ("boue") the move takes twice as long. vitesseorigine is a
							// duration, not a speed.
							if (proper.get( "boue" )!=null)
								enemyGroupTab[i1].addAction(Actions.moveTo( tilex*fx-decalx ,  tiley*fy-decaly,2*vitesseorigine));
							else							
								enemyGroupTab[i1].addAction(Actions.moveTo( tilex*fx-decalx ,  tiley*fy-decaly,vitesseorigine));
						
							if (proper.get( "crack" )!=null)
							{
									// A crack value of "1" turns the tile into tile index 5 and
									// the enemy goes on. Any other value turns it into index 6,
									// and the enemy shrinks, is hidden and counts toward
									// scoretank.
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
							
							// Enemy cells change here, so the player's route is recalculated
							// around the new position.
							recalculroute(fx,fy);

							enemyGroupTab[i1].timermovenext=1+2*(float) Math.random();
							
							
						}
					}
				}
				}		
   			}
		}
	    
        

        // etat 1 means the pause button was pressed. It is set back to 0 at once, so this block
        // runs once per press.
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
					// The bar width is life over max life (10 times typeenemy) times the bar span.
					// Its height is one tenth of the span.
					shapeRenderer.rect(enemyGroupTab[i].getX()+ decalgauche, enemyGroupTab[i].getY()+ decalhaut, (decaldroite-decalgauche)*enemyGroupTab[i].vie/10/enemyGroupTab[i].typeenemy,  (decaldroite-decalgauche)/10);
            	}
    		}
   			shapeRenderer.rect(tankGroup.getX()+ decalgauche, tankGroup.getY()+ decalhaut, (decaldroite-decalgauche)*tankGroup.vie/10, (decaldroite-decalgauche)/10);
           	if (tankGroup.bouclier>0&&etatjeu<4)
           	{
           		tankGroup.bouclier-=delta;
           		// The shield's opacity falls with the remaining time: 10 s gives about 0.53, and
           		// near 0 it gives 0.2.
           		shapeRenderer.setColor(0, 0, 1, 0.2f+tankGroup.bouclier/30);
           		shapeRenderer.circle((float) (tankGroup.getX()+tankGroup.getOriginX() ), (float) (tankGroup.getY()+tankGroup.getOriginY()), decalhaut);
           	}
			if (precedentteleport&&tankGroup.getActions().size!=0)
			{
				shapeRenderer.setColor(1, 1, 0,0.4f);
				// The teleport ring grows as the tank fades out, reaching 5*decalhaut at full
				// transparency.
				shapeRenderer.circle((float) ((xp+0.5f) * tilex), (float) ((yp+0.5f) * tiley), 5*decalhaut*(1-tankGroup.getColor().a));
			}
            
			// A cross guide is shown while a drag target equals a valid destination.
			if (debutdragok&&destivalidex==destidroitex&&destivalidey==destidroitey)
            {
    			shapeRenderer.setColor(0f,1,0,0.1f);
    			shapeRenderer.rect(destidroitex*tilex  , 0,tilex,carteheight*tiley);
           		shapeRenderer.rect(0 , destidroitey*tiley, cartewidth*tilex,tiley);  
            }
            
            if (emp2>0)
            {
            	if (etatjeu==2)
           	 		emp2-=5*delta;
      	
	           	shapeRenderer.setColor(1, 0, 0, 0.5f);
	           	// The shockwave ring's radius is (3-emp2) tiles as emp2 falls. The hit test uses
	           	// the same radius in pixels, squared against len2. touchemp2 limits the damage (4
	           	// life) to once per wave, and a shield blocks it.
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
           	if (emp > 0)
           	{
           		if (etatjeu==2)
           			emp-=5f*delta;

           		 shapeRenderer.setColor(1, 0, 0, 0.5f);
       			// emp starts at 8 and drops 5 per second, so the pulse lasts 1.6 s. The drawn ring
       			// is 7.5-emp tiles, while the kill test works in tile coordinates with radius
       			// 8-emp.
       			shapeRenderer.circle( (float) (tankGroup.getX()+tankGroup.getOriginX()), (float) (tankGroup.getY()+tankGroup.getOriginY()),7.5f*tilex-emp*tilex);

       			for (i=0;i<totalenemy;i++)
    			{
       				if (enemyGroupTab[i].isVisible())
    				{
	       				distance.x=xp-enemyGroupTab[i].x;
	       				distance.y=yp-enemyGroupTab[i].y;
	       				// Distances here are in tiles, not pixels. An enemy 3 tiles away is
	       				// removed once emp drops below 5.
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
       			// Enemy shells are turned from pixel centre to tile cell, so the same tile-radius
       			// test can clear them.
       			for (j=0;j<32;j++)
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
        
		if (timertext>0)
		{
			timertext-=delta;
			fonttank.setColor(0,1,0,1);
			fonttank.getData().setScale(zoomideal/2.5f);
			gly.setText(fonttank,alerte.toString());
			fonttank.draw(spriteBatch,alerte, fenetrew/2-gly.width/2,fenetreh*2/3);
			gly.setText(fonttank,alerte2.toString());
			fonttank.draw(spriteBatch,alerte2, fenetrew/2-gly.width/2,fenetreh*2/3-fonttank.getLineHeight());
			fonttank.setColor(1,1,1,1);
		}
		
		// mm:ss:cc from seconds. timer 75.25 gives 01:15:25. Minutes wrap at 60 because of the %
		// 3600.
		letextebd2 = String.format("%02d:%02d:%02d", (long)timer % 3600 / 60, (long)timer % 60, (long)(timer*100) % 100);

		if (timerfin>0)
			timerfin-=delta;
		fonttank.getData().setScale(zoomideal/2);
		if (etatjeu==0||(etatjeu>3&&etatjeu<7&&timerfin<=0))
		{
			//animation arrivee du papier lors de l'arrivé
			if (etatjeu>0)
			{
				// The result paper drops from 800*densite above and settles with a bounce over 2
				// s. timeranim/2 reaches 1 at 2 s, and bounceOut is not clamped after that.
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

			
			if (etatjeu==0)
			{
				//AIDE DEBUT DE NIVEAU
				if (afficheaide>0)
				{					
					spriteBatch.draw(textureregionAide[afficheaide-1], fenetrew/2-(0.7f*textureregionPapier.getRegionWidth()/2)*zoomideal/2, fenetreh/2-(0.5f*textureregionPapier.getRegionHeight()/2)*zoomideal/2,(0.7f*textureregionPapier.getRegionWidth()/2)*zoomideal,((0.7f*textureregionPapier.getRegionWidth()/2)*zoomideal)/((float)textureregionAide[afficheaide-1].getRegionWidth()/(float)textureregionAide[afficheaide-1].getRegionHeight()));
				
					// Each check press shows one fewer help page. At 0 the level title appears.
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
					letexte=TankMission.myBundle.get("niveau")+TankMission.carte.toString();
					letexte2=(TankMission.myBundle.get("recordtemps"));
					letexte3=txtrecordtemps;
			
				if (checkActor.etat==1)
				{
					checkActor.setTouchable(Touchable.disabled);
					checkActor.clearActions();
					checkActor.setScale(0.5f*zoomideal);
					checkActor.etat=0;
					checkActor.addAction(Actions.parallel(Actions.fadeOut(0.8f ),Actions.sequence(Actions.scaleBy(-0.3f,0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(0.3f,-0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.2f,0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(0.2f,-0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.1f,0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(0.1f,-0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.05f,0.05f, 0.1f, Interpolation.sine),Actions.scaleBy(0.05f,-0.05f, 0.1f, Interpolation.sine) )));
					
					
					// Moving to state 1 starts a zoom-in from zoommax/5 back to zoombase and shows
					// the start button.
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
			
			
			if (etatjeu==5||etatjeu==6)
			{
				//TRAITEMENT LORSQUE FIN DE NIVEAU
				letexte=TankMission.myBundle.get("gagne");
				letexte2=(TankMission.myBundle.get("recordtemps"));
				letexte3=txtrecordtemps;
				
				String conver = String.format("%02d:%02d:%02d", (long)timer % 3600 / 60, (long)timer % 60, (long)(timer*100) % 100);
				
				letexte4=TankMission.myBundle.get("temps");
				letexte5=String.valueOf(conver);
				
				letexte6=TankMission.myBundle.get("tankdetruits");
				letexte7=String.valueOf(scoretank);
				
				letexte8=TankMission.myBundle.get("obus");
				letexte9=String.valueOf(scoreobus);
				
				if (etatjeu==5)
				{
					//TEMPS MINIMUM?
					twitterActor.setColor(1,1,1,0);
					twitterActor.addAction(Actions.sequence(Actions.delay(1),Actions.visible(true),Actions.touchable(Touchable.enabled),Actions.fadeIn(0.8f)));
					
					// The best time is only written when it beats recordtemps. The 16 sparkles
					// celebrate a new record.
					if (timer<recordtemps)
					{
						TankMission.prefs.putFloat(TankMission.carte.toString()+"temps", (float) timer);
						
						for (i1=0;i1<16;i1++)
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
					
					// Stars are only saved when more were collected than before. The flush after
					// that writes both the time and the stars.
					if (nbetoiles<nombreetoiletank)
					{
						TankMission.prefs.putInteger(TankMission.carte.toString()+"etoiles",nombreetoiletank);
					}
					TankMission.prefs.flush();

					
					// State 5 runs once: the stars, sparkles and saves above happen a single time,
					// and then state 6 keeps drawing the paper.
					etatjeu=6;
				}
				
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
					for (i1=0;i1<16;i1++)
					{
						etoile4ActorgTab[i1].setVisible(false);
						etoile4ActorgTab[i1].clearActions();
					}
				}
				
				if (twitterActor.etat==1)
				{

					twitterActor.etat=0;
					twitterActor.clearActions();
					twitterActor.setScale(0.5f*zoomideal);
					twitterActor.addAction(Actions.sequence(Actions.scaleBy(-0.3f,0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(0.3f,-0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.2f,0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(0.2f,-0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.1f,0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(0.1f,-0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.05f,0.05f, 0.1f, Interpolation.sine),Actions.scaleBy(0.05f,-0.05f, 0.1f, Interpolation.sine)));

					
					TankMission.actionResolver.openUri("http://twitter.com/home?status=%23TankMission+Can+you+beat+THIS?+Level+"+TankMission.carte+"+Time:+"+conver+"+Tanks:"+String.valueOf(scoretank)+"+Rockets:"+String.valueOf(scoreobus)+"+https://play.google.com/store/apps/details?id=com.fenvevia.tank.mission.android");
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
			
			gly.setText(fonttank,letexte.toString());
			fonttank.draw(spriteBatch,letexte, fenetrew/2-gly.width/2,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3);
			gly.setText(fonttank,letexte2.toString());
			fonttank.draw(spriteBatch,letexte2, fenetrew/2-gly.width/2,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3-fonttank.getLineHeight()*2);
			gly.setText(fonttank,letexte3.toString());
			fonttank.draw(spriteBatch,letexte3, fenetrew/2-gly.width/2,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3-fonttank.getLineHeight()*3);
			
			gly.setText(fonttank,letexte4.toString());
			fonttank.draw(spriteBatch,letexte4, fenetrew/2-gly.width/2,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3-fonttank.getLineHeight()*4);
			gly.setText(fonttank,letexte5.toString());
			fonttank.setColor(1,1,0,1);
			fonttank.draw(spriteBatch,letexte5, fenetrew/2-gly.width/2,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3-fonttank.getLineHeight()*5);
			
			gly.setText(fonttank,letexte6.toString());
			fonttank.setColor(1,1,1,1);
			fonttank.draw(spriteBatch,letexte6, fenetrew/2-gly.width/2,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3-fonttank.getLineHeight()*6);
			gly.setText(fonttank,letexte7.toString());
			fonttank.setColor(1,1,0,1);
			fonttank.draw(spriteBatch,letexte7, fenetrew/2-gly.width/2,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3-fonttank.getLineHeight()*7);
			
			gly.setText(fonttank,letexte8.toString());
			fonttank.setColor(1,1,1,1);
			fonttank.draw(spriteBatch,letexte8, fenetrew/2-gly.width/2,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3-fonttank.getLineHeight()*8);
			gly.setText(fonttank,letexte9.toString());
			fonttank.setColor(1,1,0,1);
			fonttank.draw(spriteBatch,letexte9, fenetrew/2-gly.width/2,fenetreh/2+textureregionPapier.getRegionHeight()/2*zoomideal/3-fonttank.getLineHeight()*9);
			
			fonttank.setColor(1,1,1,1);
			
		}
		else if (etatjeu<7)
		{
			//affichage du chrono en bas a droite
			gly.setText(fonttank,letextebd2.toString()+" ");
			// Fixed-width digits keep the timer text from shifting as numbers change.
			fonttank.setFixedWidthGlyphs("0123456789");
			// The layout width includes a trailing space, which keeps a small margin from the
			// right edge.
			fonttank.draw(spriteBatch,letextebd2, fenetrew-gly.width,gly.height);
		}
		spriteBatch.end();
       	hud.draw();
       	
		fonttank.getData().setScale(zoomideal/1.5f);

		
		//zoom camera
		if (zoomeffetinverse)
		{
			// Frame-rate aware easing: each frame covers the fraction 1-1/(1+zoomspeed*delta) of
			// the remaining gap. With zoomspeed 10 at 60 fps this is about 0.14 per frame. It
			// never reaches the target on its own, so the threshold below snaps it.
			lezoom+=(ancienzoom-lezoom)*(1-1/(1+zoomspeed*delta));
			if (rotate)
			{
				precedentanglecam=anglecam;
				anglecam+=(ancienanglecam-anglecam)*(1-1/(1+zoomspeed*delta));
				stockrotate+=anglecam-precedentanglecam;
				camera.rotate(anglecam-precedentanglecam);
			}
			// This is the snap threshold for ending the zoom. The leftover rotation (target minus
			// what was already applied in stockrotate) is applied in one go, so the camera ends on
			// the exact angle.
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
		if (enroute)
			if (tankGroup.getActions().size==0)
			{
				//les trigrs

				proper = layer.getCell(xp, yp).getTile().getProperties();
				if (proper.get( "arrivee" )!=null)
				{
					// The exit only wins once totalinnocents reaches 0. Otherwise a 2-second alert
					// is shown and the tank stays in state 2.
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
						// The next-level button is only shown for maps below 33. TankMission.carte
						// is parsed as a number here.
						if (Integer.valueOf(TankMission.carte.toString())<33)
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
					nombreetoiletank++;
					// Bonus tiles are replaced by the empty tile, so each pickup is used once.
					layer.getCell(xp, yp).setTile(tilevide);
					if (soundActor.actif)
						etoileson.play();
				}
				
				if (proper.get( "innocents" )!=null)
				{
				totalinnocents--;
				// A rescued civilian's tile becomes tile index 36, so it cannot be counted again.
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
				if (proper.get( "boue" )!=null)
				{
					// vitesse is the move duration, so mud doubles it.
					vitesse=2*vitesseorigine;
				}
				else
					vitesse=vitesseorigine;
				
				if (proper.get( "crack" )!=null)
				{
						if (soundActor.actif)
							crack.play();
						
						// A "1" crack only degrades the tile. Any other value opens it and makes
						// the player lose.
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
					
				// precedentteleport stays true after arriving on a teleporter. This keeps the
				// arrival pad from sending the tank straight back until the next normal path step
				// clears it.
				if (!precedentteleport&&!destteleport)
					if (proper.get( "teleporteur" )!=null)
					{
						cp= new String();
						cp=proper.get( "teleporteur" ).toString();
						// The whole layer is scanned for another cell with the same teleporteur
						// value. The current cell is skipped, and destteleport stops further
						// matches, so the first match in x-then-y order wins. If there is no pair,
						// nothing happens.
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
											// Clearing the path and the targets means the teleport
											// ends the current route. The player must give a new
											// destination from the arrival cell.
											path.size=0;
											debutdragok=false;
											peutsuivre=true;
										}
							}
					}
					
					//ANIM LORSQU'ON APPUI SUR UN BOUTON
					if (proper.get( "bouton" )!=null)
					{
						pressbouton();
					}
					
					//MORT PAR LAVE
					if (layer.getCell(xp, yp).getTile().getProperties().get( "energy" )!=null)
					{
						tankGroup.vie=0;
						perd(0);						
						if (soundActor.actif)
							explosion.play(1, 0.5f, 0);
					}
					
					// The route ends when all pairs are used. A pending teleport keeps it alive
					// for one more step so the fade animation can run.
					if (!destteleport&&ipath>=path.size)
						enroute=false;
				
			}	
			
			// The camera only follows vertically, once the tank is more than 1/8 of the screen
			// from centre. It stops short of the map's top and bottom edges.
			if (peutsuivre)
			{
				//déplacement de la caméra par rapport au personnage, si il est trop éloigné du centre de la caméra
				if (cameray<tankGroup.getY()+ tankGroup.getOriginY()-fenetreh/8*(lezoom/densite)&&!(cameray>carteheight*tiley-fenetreh/2*(lezoom/densite)))
					cameray+=(tankGroup.getY()+tankGroup.getOriginY()  -fenetreh/8*(lezoom/densite)  -  cameray)*(1-1/(1+zoomspeed*delta/lezoom*zoomideal));
				if (cameray>tankGroup.getY()+ tankGroup.getOriginY()+fenetreh/8*(lezoom/densite)&&!(cameray<fenetreh/2*(lezoom/densite)))
					cameray-=((cameray)-(tankGroup.getY()+tankGroup.getOriginY()  +fenetreh/8*(lezoom/densite) ))*(1-1/(1+zoomspeed*delta/lezoom*zoomideal));
			}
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
				// A new step is only issued when the tank's previous move action has finished.
				// Each frame therefore moves at most one tile, and the tile triggers above run
				// once per arrival.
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
	
					// The same fold as for enemies: the player's base turns at most 90 degrees, at
					// half the speed of the move. Going from 180 to -90 gives 270, which wraps to
					// -90.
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
						destteleport=false;
						enroute=false;
						precedentteleport=true;
						if (soundActor.actif)
							teleport.play();
						for (i1=0;i1<16;i1++)
						{
							if (i1<8)
							{
								tempo1= (float) (precedentxp*tilex+layer.getTileWidth()*Math.random()-etoile4ActorTab[i1].getWidth()/2);
								tempo2= (float) (precedentyp*tiley+layer.getTileHeight()*Math.random()-etoile4ActorTab[i1].getHeight()/2);
								angleb=0;
							}
							else
							{
								tempo1= (float) (xp*tilex+layer.getTileWidth()*Math.random()-etoile4ActorTab[i1].getWidth()/2);
								tempo2= (float) (yp*tiley+layer.getTileHeight()*Math.random()-etoile4ActorTab[i1].getHeight()/2);
								angleb=1.5f;
							}	
							
							etoile4ActorTab[i1].setPosition(tempo1,tempo2);
							etoile4ActorTab[i1].setVisible(true);
							etoile4ActorTab[i1].toFront();
							etoile4ActorTab[i1].setScale(0);
							etoile4ActorTab[i1].setColor(1,1,1,1);
							etoile4ActorTab[i1].clearActions();
							etoile4ActorTab[i1].addAction(Actions.sequence(Actions.delay(angleb),Actions.parallel(Actions.sequence(Actions.scaleTo(ratiox*2,ratiox*2, 1f, Interpolation.sine),Actions.scaleTo(0,0, 1f, Interpolation.sine)),Actions.fadeIn(1),Actions.fadeOut(1)),Actions.visible(false)));
						}
						// Teleport: fade out, jump instantly to the paired cell, then fade in. 8
						// sparkles appear at the origin at once and 8 at the destination after 1.5
						// s.
						tankGroup.addAction(Actions.sequence(Actions.fadeOut(1),Actions.moveTo( xp*tilex-decalx ,  yp*tiley-decaly),Actions.fadeIn(1)));
					}
					else
						tankGroup.addAction(Actions.moveTo( xp*tilex-decalx ,  yp*tiley-decaly,vitesse));
	
					precedentxp=xp;
					precedentyp=yp;
					// One pair of path entries has been used. Once ipath reaches path.size, the
					// trigger block ends the route.
					ipath+=2;
				}
			}
		}
		// Outside a pan, and always in state 1, the camera eases back so the view does not go past
		// the map's vertical bounds.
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
			
			if (startActor.etat==1)
			{
				// After a win or loss, start means the next level. Before play it begins the game,
				// starting music and the alert.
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
					// carte is a numeric string. It is incremented before state 8 reloads the
					// screen, so create() builds the next map.
					TankMission.carte = String.valueOf( Integer.valueOf(TankMission.carte.toString())+1);
					
					etoileGaucheActor.setVisible(false);
					etoileMilieuActor.setVisible(false);
					etoileDroiteActor.setVisible(false);	
					for (i1=0;i1<16;i1++)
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
				
				// setBounds resets the position to 0,0 along with the new texture size. The saved
				// x and y are put back just after.
				soundActor.setBounds(0,0, soundActor.textureregion.getRegionWidth(),soundActor.textureregion.getRegionHeight());

				soundActor.addAction(Actions.sequence(Actions.scaleBy(-0.3f,0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(0.3f,-0.3f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.2f,0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(0.2f,-0.2f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.1f,0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(0.1f,-0.1f, 0.1f, Interpolation.sine),Actions.scaleBy(-0.05f,0.05f, 0.1f, Interpolation.sine),Actions.scaleBy(0.05f,-0.05f, 0.1f, Interpolation.sine) ));
			
				soundActor.setX(tempox);
				soundActor.setY(tempoy);
			}
			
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
				for (i1=0;i1<16;i1++)
				{
					etoile4ActorgTab[i1].setVisible(false);
					etoile4ActorgTab[i1].clearActions();
				}
			}
			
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
				for (i1=0;i1<16;i1++)
				{
					etoile4ActorgTab[i1].setVisible(false);
					etoile4ActorgTab[i1].clearActions();
				}
			}
		}
		
		if (etatjeu==7)
		{
			timer+=delta;
			if (timer-timerstop >0.8f)
			{
				laMusique.stop();
				
				// The music is stopped and the screen disposed before going back to the menu
				// screen, 0.8 s after leaving, so the fade-outs can finish.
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
				// The screen frees its resources and then rebuilds itself with create() before
				// being shown again. This is how restart and next level both work.
				dispose();
				create();
				
				game.setScreen(TankMission.mainGameScreenTank);
			}
		}
	}
}
