package com.fenvevia.tank.mission;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class MainGameScreenTank extends Game implements Screen, InputProcessor,GestureDetector.GestureListener {
	boolean[] cartepathtirs;
	int carteheight;
	TextureRegion canon;
	TextureRegion tankbase;
	TextureRegion tankboule;
	TextureRegion textureregionBoss;
	TextureRegion eclat1;
	TextureRegion eclat2;
	TextureRegion eclat3;
	TextureRegion explo1; 
	TextureRegion explo2; 
	TextureRegion explo3; 
	TextureRegion explo4; 
	TextureRegion explo5; 
	TextureRegion fumee; 
	TextureRegion obus;
	TextureRegion energyball;
	TextureRegion etoile;
	TextureRegion etoile4;
	int tilex;
	int etatjeu;
	int xp;
	int yp;
	int scoreobus;
	private TiledMapTileLayer layer;
	class BossBase extends Actor 
	{
		Pixmap pixmap;
		BossBase()
		{
			setBounds(0, 0, textureregionBoss.getRegionWidth(), textureregionBoss.getRegionHeight());
			setOrigin(textureregionBoss.getRegionWidth()/2, textureregionBoss.getRegionHeight()/2);
			// consumePixmap requires prepared texture data, so prepare is called only when it has
			// not been done yet.
			if (!textureregionBoss.getTexture().getTextureData().isPrepared()) {
			    textureregionBoss.getTexture().getTextureData().prepare();
			}
			pixmap  = textureregionBoss.getTexture().getTextureData().consumePixmap(); 
		}
		public void draw (Batch batch, float psa)
		{
			batch.setColor(getColor().r,getColor().g,getColor().b,psa);
			batch.draw(textureregionBoss,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		}
		
	}
	class BossTourelle extends Group
	{
		int x;
		int y;
		int vie=10;
		float timermove=0;
		float timertir=0;
		
		int angle=180;
		int typeenemy=0;
		float bouclier=0;
		boolean peutviser=false;
		float timermovenext=2+(float)Math.random()*2;
		float timertirnext=1+(float)Math.random()*2;
	}

	
	class BossGroup extends Group
	{
		int x;
		int y;
		float timermove=0;
		float timerexplose=0;
		int nbtourelles=3;
		/**
		 * Initialised from nbtourelles when the group is created, so later changes to nbtourelles
		 * do not change it.
		 */
		int tourellereste=nbtourelles;
		int etat=0;
		float timermovenext=2+0.5f*(float)Math.random();
		float timerexplosenext=0.1f+(float)Math.random()*0.1f;
	}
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
		BoutonActor(TextureRegion name, float aX, float aY, TextureRegion nameoff)
		{
			textureregionn=name;
			if (nameoff!=null) textureregionoff=nameoff;
			textureregion=textureregionn;
			actorX=aX;actorY=aY;
			etat=0;
			type=name.toString();
			actif=false;
			setBounds(0, 0, textureregion.getRegionWidth(), textureregion.getRegionHeight());
			setPosition(actorX, actorY);
			addListener(new InputListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					// Only a button at etat 0 moves to 1. Returning true keeps the listener
					// receiving the rest of this touch.
					if (BoutonActor.this.etat==0) BoutonActor.this.etat=1;
					return true;
				}
			});
		}
		public void draw (Batch batch, float psa)
		{
			// Past etatjeu 3, each button drawn pushes the parent alpha onto the tile layer, so
			// the map fades along with the buttons.
			if (etatjeu>3) layer.setOpacity(psa);
			batch.setColor(psa,psa,psa,getColor().a);
			batch.draw(textureregion,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		}
	}
	class Souterrain
	{
		int x;
		int y;
		int etat;
		float timer;
		float timerouvre;
	

		
		Souterrain(int xx,int yy)
		{
			// Each tunnel waits a random 5 to 10 seconds. timerouvre starts at zero.
			x=xx;y=yy;etat=0;timer=5+(float)Math.random()*5;
			timerouvre=0;
		}
	}
	class Tnt
	{
		int x;
		int y;
		int etat;
		float timer;
		Tnt(int xx,int yy)
		{
			// The fuse is a random 0.5 to 0.8 seconds.
			x=xx;y=yy;etat=0;timer=0.5f+(float)Math.random()*0.3f;
		}
	}
	class Verre
	{
		int x;
		int y;
		int etat;
		Verre(int xx,int yy)
		{
			x=xx;y=yy;etat=0;
		}
	}
	class Explosion extends Actor 
	{
		Explosion()
		{
			setBounds(0, 0, explo1.getRegionWidth(), explo1.getRegionHeight());
			setOrigin(explo1.getRegionWidth()/2, explo1.getRegionHeight()/2);
		}
		/**
		 * The frame is chosen from the actor's own alpha, so fading the colour from 1 towards 0
		 * plays explo1 to explo5 in order. Above 0.85 shows explo1, and 0.4 or below shows explo5.
		 */
		public void draw (Batch batch, float psa)
		{
			batch.setColor(psa,psa,psa,getColor().a);
			if (getColor().a>0.85f)	batch.draw(explo1,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
			else if (getColor().a>0.7f)batch.draw(explo2,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
			else if (getColor().a>0.55f)batch.draw(explo3,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
			else if (getColor().a>0.4f)batch.draw(explo4,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
			else batch.draw(explo5,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());		
		}	
	}
	class Eclat extends Actor 
	{
		int type=0;
		Eclat()
		{
			setBounds(0, 0, eclat1.getRegionWidth(), eclat1.getRegionHeight());
			setOrigin(eclat1.getRegionWidth()/2, eclat1.getRegionHeight()/2);
		}
		public void draw (Batch batch, float psa)
		{
			batch.setColor(getColor().r,getColor().g,getColor().b,getColor().a);
			if (type==0)	batch.draw(eclat1,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
			else if (type==1)batch.draw(eclat2,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
			else batch.draw(eclat3,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());		
		}	
	}
	class Fumee extends Actor 
	{
		Fumee()
		{
			setBounds(0, 0, fumee.getRegionWidth(), fumee.getRegionHeight());
			setOrigin(fumee.getRegionWidth()/2, fumee.getRegionHeight()/2);
		}
		public void draw (Batch batch, float psa)
		{
			batch.setColor(getColor().r,getColor().g,getColor().b,getColor().a);
			batch.draw(fumee,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		}	
	}
	class EtoileActor extends Actor 
	{
		TextureRegion textureregion;
		EtoileActor(float x, float y) 
		{
			textureregion=etoile;
			setBounds(0, 0, textureregion.getRegionWidth(), textureregion.getRegionHeight());
			setPosition(x, y);
		}
		public void draw (Batch batch, float psa)
		{
			batch.setColor(psa,psa,psa,getColor().a);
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
		public void draw (Batch batch, float psa)
		{
			batch.setColor(psa,psa,psa,getColor().a);
			batch.draw(etoile4,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		}	
	}
	class TankCanon extends Actor 
	{
		TankCanon()
		{
			setBounds(0, 0, canon.getRegionWidth(), canon.getRegionHeight());
			// The pivot is at the left edge, halfway up, so rotation turns the barrel around its
			// base rather than its centre.
			setOrigin(0, canon.getRegionHeight()/2);
		}
		public void draw (Batch batch, float psa)
		{
			batch.setColor(getColor().r,getColor().g,getColor().b,psa);
			batch.draw(canon,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		}
		
	}
	class TankCanonNoir extends Actor 
	{
		TankCanonNoir()
		{
			setBounds(0, 0, canon.getRegionWidth(), canon.getRegionHeight());
			setOrigin(0, canon.getRegionHeight()/2);
		}
		public void draw (Batch batch, float psa)
		{
			batch.setColor(0,0,0,psa);
			// The black copy is offset by (+20, -20) and serves as a drop shadow.
			batch.draw(canon,getX()+20, getY()-20,getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		}
		
	}
	class TankBase extends Actor 
	{
		TankBase()
		{
			setBounds(0, 0, tankbase.getRegionWidth(), tankbase.getRegionHeight());
			setOrigin(tankbase.getRegionWidth()/2, tankbase.getRegionHeight()/2);
		}
		public void draw (Batch batch, float psa)
		{
			// The shadow is drawn first, offset by (+15, -15), so the tinted body covers it.
			batch.setColor(0,0,0,psa);
			batch.draw(tankbase,getX()+15, getY()-15,getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
			batch.setColor(getColor().r,getColor().g,getColor().b,psa);
			batch.draw(tankbase,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		}
	}
	class TankBoule extends Actor 
	{
		TankBoule()
		{
			setBounds(0, 0, tankboule.getRegionWidth(), tankboule.getRegionHeight());
			setOrigin(tankboule.getRegionWidth()/2, tankboule.getRegionHeight()/2);
		}
		public void draw (Batch batch, float psa)
		{
			batch.setColor(getColor().r,getColor().g,getColor().b,psa);
			batch.draw(tankboule,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		}
		
	}
	class TankGroup extends Group {
		boolean doitbouger;
		
		int x;
		int y;
		int vie=10;
		float timermove=0;
		float timertir=0;
		
		int angle=180;
		int typeenemy=0;
		float bouclier=0;
		boolean peutviser=false;
		
		float timermovenext=(float)Math.random()*2+2;
		float timertirnext=(float)Math.random()*2+2;
	}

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
		public void draw (Batch batch, float psa)
		{
			// Only obus shots (type 0) get the (+7, -7) shadow. Energy balls are drawn without
			// one.
			if (type==0)
			{
				batch.setColor(0,0,0,psa);
				batch.draw(textureregion,getX()+7, getY()-7,getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
			}
			batch.setColor(getColor().r,getColor().g,getColor().b,psa);
			batch.draw(textureregion,getX(), getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		}	
	}
	/**
	 * Launches a pooled shot from the centre point (x1, y1) and counts it in scoreobus. A nuke
	 * uses the energyball texture and is scaled to about one tile. For example, a 64 wide tile and
	 * a 32 wide region give 64/32/1.3, about 1.54. Any other shot uses obus at scale 1.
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
		// The shot keeps this same Vector2 instance. The lengthening below is undone afterwards so
		// the caller's vector ends with its original length.
		letir.direction=direction;
		// setBounds comes before setPosition, so the offset uses the new texture's size to centre
		// the shot on (x1, y1).
		letir.setPosition(x1-letir.getWidth()/(float)2, y1-letir.getHeight()/(float)2);
		letir.setRotation(direction.angle());
		// Actions.moveBy without a duration completes on the next act, so the shot jumps ahead
		// before its first visible frame. A nuke jumps a full tile, and any other shot half a
		// tile. tilex/2 is integer division, so a tilex of 33 gives 16.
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
		// Records the cell (xp, yp) current at firing time as the shot's previous cell.
		letir.precedenttircellx=xp;
		letir.precedenttircelly=yp;
	}
	// Walks every cell crossed by the line between the two cells and returns false
	// as soon as one of them is not open to shots in cartepathtirs.
	boolean lignetir(int y1, int x1, int y2, int x2)
	{
		int y=y1;
		int x=x1;
		int dx=x2-x1;
		int dy=y2-y1;
		boolean resultatpath=true;
		int ystep;
		if (dy<0) { ystep=-1; dy=-dy; } else ystep=1;
		int xstep;
		if (dx<0) { xstep=-1; dx=-dx; } else xstep=1;
		int ddy=dy*2;
		int ddx=dx*2;
		// The walk steps along the longer axis, one cell per iteration, and moves on the shorter
		// axis when the doubled error e2 passes the doubled length.
		if (ddx>=ddy)
		{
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
					// When the shorter axis steps, e2+e2a compared with the doubled length tells
					// which side of the corner the line passed. Below it, the cell one row back is
					// tested. Above it, the cell one column back is tested. Exactly equal means
					// the line goes through the corner, so both neighbours must be open.
					if (e2+e2a<ddx)
					{
						resultatpath = resultatpath && cartepathtirs[(y-ystep)*carteheight+x];
					}
					else if (e2+e2a>ddx)
					{
						resultatpath = resultatpath && cartepathtirs[carteheight*y+x-xstep];
					}
					else
					{
						resultatpath = resultatpath && cartepathtirs[(y-ystep)*carteheight+x];
						resultatpath = resultatpath && cartepathtirs[carteheight*y+x-xstep];
					}
				}
				resultatpath = resultatpath && cartepathtirs[carteheight*y+x];
				e2a=e2;
				// Stops at the first closed cell, so later indices along the line are never read.
				if (!resultatpath) return false;
			}
		}
		else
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
					// Mirror of the branch above with the axes swapped, so the two corner
					// neighbours are tested in the opposite order.
					if (e2+e2a<ddy)
					{
						resultatpath = resultatpath && cartepathtirs[carteheight*y+x-xstep];
					}
					else if (e2+e2a>ddy)
					{
						resultatpath = resultatpath && cartepathtirs[(y-ystep)*carteheight+x];
					}
					else
					{
						resultatpath = resultatpath && cartepathtirs[carteheight*y+x-xstep];
						resultatpath = resultatpath && cartepathtirs[(y-ystep)*carteheight+x];
					}
				}
				resultatpath = resultatpath && cartepathtirs[carteheight*y+x];
				e2a=e2;
				if (!resultatpath) return false;
			}
		}

		return true;
	}
}
