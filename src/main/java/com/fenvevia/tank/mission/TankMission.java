/*
 * Boots the game. The constructor stores the platform resolver statically. Then create loads the
 * sprite atlas, a text bundle matched to the locale and the preferences store, builds both screens
 * and shows the interface screen. The loaded assets and the screens are kept in static fields.
 */
package com.fenvevia.tank.mission;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

public class TankMission extends Game {
	

	public static ActionResolverTank actionResolver;
	
    static I18NBundle myBundle;
	FileHandle baseFileHandle;
	public static TextureAtlas myTextures;
	Locale locale;
	static InterfaceScreenTank interfaceScreenTank;
	static MainGameScreenTank mainGameScreenTank;
	
	static Preferences prefs;
	public static final String[] scoretempsid={"1","2","3","4","5","6","7","8","9"};
	public static boolean mainmenu;

	
	public static String carte="1";
					
	public	TankMission(ActionResolverTank actionresolver){
	actionResolver=actionresolver;
	
	
	}
	@Override
	public void create () {
		
		
		myTextures= new TextureAtlas("sprites.txt");
		mainmenu=true;
		baseFileHandle =Gdx.files.internal("MyBundle");
		
		locale = Locale.getDefault();
	
		// I18NBundle uses the base bundle when no file matches the device's default locale.
		myBundle = I18NBundle.createBundle(baseFileHandle, locale);

		prefs= Gdx.app.getPreferences("Preferences TankMission");
		prefs.flush();

		interfaceScreenTank=new InterfaceScreenTank(this);
		mainGameScreenTank =new MainGameScreenTank(this);
		
	  // The main game screen is created above but not shown at startup.
	  setScreen(interfaceScreenTank);

	}
	

	
}
