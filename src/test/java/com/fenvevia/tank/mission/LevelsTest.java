/*
 * Loads every level's map into the game screen and checks what create builds from it. For each
 * level, LEVELS gives the expected start cell, the counts of each kind of object and whether a
 * boss is present. The loop sets TankMission.carte and then calls create, the same order the menu
 * uses. Other tests check that a level touched on the menu is shown. They also check that loading
 * swaps marker tiles for road and tunnel tiles while animated tiles keep their properties.
 */
package com.fenvevia.tank.mission;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.tiles.AnimatedTiledMapTile;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.fenvevia.tank.mission.TankTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class LevelsTest {
    /** level, start x and y, enemies, tunnels, TNT, glass, civilians, boss. */
    static final String[] LEVELS = {
            "1 4 1 0 0 0 0 0 -", "2 4 1 1 0 0 0 0 -", "3 4 1 0 0 0 6 0 -", "4 4 1 1 0 4 0 0 -", "5 4 1 2 2 0 0 0 -",
            "6 4 1 2 0 0 0 0 -", "7 4 1 2 0 0 0 0 -", "8 4 1 0 0 0 0 4 -", "9 4 1 1 0 0 0 0 -", "10 4 1 0 0 0 0 0 -",
            "11 4 1 0 0 0 0 0 -", "12 4 1 3 0 0 0 0 -", "13 11 2 0 0 0 0 0 boss", "14 4 1 1 0 4 6 0 -",
            "15 4 1 2 2 0 0 0 -", "16 4 1 1 0 0 0 2 -", "17 4 1 1 0 0 0 0 -", "18 4 1 1 0 4 0 0 -", "19 4 1 3 2 0 0 0 -",
            "20 4 1 1 0 0 6 2 -", "21 4 1 1 0 4 0 0 -", "22 4 1 2 0 0 0 0 -", "23 4 1 1 2 0 6 0 -", "24 4 1 1 0 0 0 2 -",
            "25 4 1 1 0 4 0 0 -", "26 11 2 0 0 0 0 0 boss", "27 4 1 2 0 0 0 0 -", "28 4 1 2 2 0 6 2 -",
            "29 4 1 1 0 0 0 0 -", "30 4 1 1 0 4 0 0 -", "31 4 1 2 2 0 0 2 -", "32 4 1 1 0 0 6 0 -", "33 4 1 2 0 4 0 2 -"};

    @BeforeEach
    void start() {
        startGame();
    }

    @Test
    void levelTouchedOnTheMenuIsShownWithItsMap() {
        assertSame(TankMission.interfaceScreenTank, game.getScreen());
        frames(2);
        MainGameScreenTank screen = chooseLevel(8);
        assertEquals("8", TankMission.carte);
        assertSame(screen, game.getScreen());
        frames(2);
        assertEquals(0, screen.etatjeu);
        assertEquals(4, screen.totalinnocents);
        // The start cell of level 8 is (4,1), and its tile carries a route property.
        assertNotNull(layer(screen).getCell(4, 1).getTile().getProperties().get("route"));
    }

    @Test
    void everyLevelLoadsWhatItsMapHolds() {
        MainGameScreenTank screen = TankMission.mainGameScreenTank;
        for (String line : LEVELS) {
            // The fields follow LEVELS' comment, so "13 11 2 0 0 0 0 0 boss" starts at (11,2) with
            // a boss and nothing else.
            String[] v = line.split(" ");
            TankMission.carte = v[0];
            screen.create();
            String level = "level " + v[0];
            assertEquals(Integer.parseInt(v[1]), screen.xp, level);
            assertEquals(Integer.parseInt(v[2]), screen.yp, level);
            assertEquals(Integer.parseInt(v[3]), screen.totalenemy, level);
            assertEquals(Integer.parseInt(v[4]), screen.totalsouterrain, level);
            assertEquals(Integer.parseInt(v[5]), screen.totaltnt, level);
            assertEquals(Integer.parseInt(v[6]), screen.totalverre, level);
            assertEquals(Integer.parseInt(v[7]), screen.totalinnocents, level);
            assertEquals(v[8].equals("boss"), screen.bossGroup.isVisible(), level);
            // A boss level has 3 turrets, and every other level has none.
            assertEquals(v[8].equals("boss") ? 3 : 0, screen.bossGroup.nbtourelles, level);
            // cartepath is indexed x*carteheight + y, so this looks up the start cell, which must
            // be drivable.
            assertTrue(screen.cartepath[screen.carteheight * screen.xp + screen.yp], level);
            // Index 0 is cell (0,0), which must block driving on every map; index carteheight is
            // cell (1,0), which must block shots.
            assertFalse(screen.cartepath[0], level);
            assertFalse(screen.cartepathtirs[screen.carteheight * 1], level);
        }
    }

    @Test
    void loadReplacesMarkersAndKeepsAnimatedProperties() {
        MainGameScreenTank screen = TankMission.mainGameScreenTank;
        TankMission.carte = "5";
        screen.create();
        TiledMapTileLayer layer = layer(screen);
        // (1,1) is taken as the plain road tile. The start and enemy cells must hold this very
        // tile instance, which shows their markers were replaced.
        TiledMapTile road = layer.getCell(1, 1).getTile();
        assertSame(road, layer.getCell(screen.xp, screen.yp).getTile(), "start cell");
        for (int i = 0; i < screen.totalenemy; i++) {
            MainGameScreenTank.TankGroup enemy = screen.enemyGroupTab[i];
            assertSame(road, layer.getCell(enemy.x, enemy.y).getTile(), "enemy cell");
            assertEquals(10, enemy.vie);
        }
        for (int i = 0; i < screen.totalsouterrain; i++)
            assertSame(((TiledMap) get(screen, "map")).getTileSets().getTile(4), layer.getCell(screen.souterrainTab[i].x, screen.souterrainTab[i].y).getTile());

        TankMission.carte = "6";
        screen.create();
        // Enemy 0 on level 6 is of type 2 and has 20 life, against the 10 of each enemy on level
        // 5.
        assertEquals(2, screen.enemyGroupTab[0].typeenemy);
        assertEquals(20, screen.enemyGroupTab[0].vie);

        TankMission.carte = "11";
        screen.create();
        TiledMapTile energy = layer(screen).getCell(2, 8).getTile();
        // The energy tile stays animated, keeps its "energy" property and remains drivable in
        // cartepath.
        assertTrue(energy instanceof AnimatedTiledMapTile);
        assertEquals("1", energy.getProperties().get("energy"));
        assertTrue(screen.cartepath[screen.carteheight * 2 + 8], "energy is walkable");
    }
}
