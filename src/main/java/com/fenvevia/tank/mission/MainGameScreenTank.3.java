package com.fenvevia.tank.mission;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.IntArray;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class MainGameScreenTank extends Game implements Screen, InputProcessor, GestureDetector.GestureListener {

    public AstarTank astar;
    BossBase bossBase;
    BossGroup bossGroup;
    BossTourelle[] bossTourelleTab;
    boolean[] cartepath;
    boolean[] cartepathtirs;
    float decalbas;
    float decaldroite;
    float decalgauche;
    float decalhaut;
    TankGroup[] enemyGroupTab;
    Fumee[] fumeeTab;
    float ratiox;
    int scoretank;
    int xp;
    int yp;
    Sound perd;

    int cartewidth; // width en "blocs"
    int carteheight; // height en "blocs"
    int tilex;
    int tiley;
    TiledMapTile tilevide;
    int totalverre;
    Verre[] verreTab;
    Tnt[] tntTab;
    int totaltnt;
    float explox;
    float exploy;
    TextureRegion explo1;
   TirTank[] tirTankEnTab;
    int exploindex;
    int eclatindex;
    int totalenemy;
    Explosion[] explosionTab;
    Eclat[] eclatTab;
    TankBoule[] bossBouleTab;
    private TiledMapTileLayer layer;
    private TiledMap map;
    IntArray path;


    public void explosetnt(int x, int y) {
        layer.getCell(x, y).setTile(tilevide);
        // cartepath and cartepathtirs are column-major flat grids: cell (x, y) is at carteheight *
        // x + y. With carteheight 20, cell (3, 5) is index 65.
        cartepath[carteheight * x + y] = true;
        cartepathtirs[carteheight * x + y] = true;
        // The blast is drawn at the centre of the cell: with tilex 32, column 3 gives 32 * 3.5 =
        // 112.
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
                tankGroup.vie -= 2;
                if (tankGroup.vie <= 0) perd(0);
            }

        // les enemis aussi
        float deltax;
        float deltay;
        for (int i = 0; i < totalenemy; i++)
            if (enemyGroupTab[i].isVisible()) {
                deltax = x - enemyGroupTab[i].x;
                if (deltax < 2 && deltax > -2) {
                    deltay = y - enemyGroupTab[i].y;
                    if (deltay < 2 && deltay > -2) {
                        // An enemy in the 3x3 area loses 4 vie, twice a shell hit, so typeenemy 2
                        // dies after 4 shell hits and others after 2.
                        enemyGroupTab[i].vie = enemyGroupTab[i].vie - 4;
                        if (enemyGroupTab[i].vie <= 0) {
                            // ennemi detruit - explosion
                            scoretank++;
                            enemyGroupTab[i].setVisible(false);
                            enemyGroupTab[i].clearActions();
                            if (enemyGroupTab[i].typeenemy==2) {
                                explose(enemyGroupTab[i].getX() + enemyGroupTab[i].getOriginX(), enemyGroupTab[i].getY() + enemyGroupTab[i].getOriginY(), 0, 0, 0, true);
                            } else{
                                explose(enemyGroupTab[i].getX() + enemyGroupTab[i].getOriginX(), enemyGroupTab[i].getY() + enemyGroupTab[i].getOriginY(), 1, 0, 0, true);
                            }
                        } else { // il va se deplacer immediatement
                            // A surviving enemy is flagged to move at once so it does not stay
                            // beside the blast.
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

    float emp2;
    boolean touchemp2;
    float vitesseorigine;
    TextureRegion eclat3;
    TankGroup tankGroup;

    /**
     * Advances one shot by one step. A new step is queued only once the previous moveBy has
     * finished, so the shot moves at a fixed pace. A shot ends after more than 100 steps, or after
     * more than 50 for type 1.
     */
    public void geretir(TirTank letir) {
        if (letir.etat > 0) {
            if (letir.getActions().size == 0) {
                if (letir.distance > 100) {
                    letir.etat = 0;
                    letir.setVisible(false);
                } else {
                    float x = letir.getX() + letir.getWidth() / 2;
                    float y = letir.getY() + letir.getHeight() / 2;
                    if (letir.type == 1) {
                        letir.rotateBy(40);
                        if (letir.distance > 50) {
                            letir.etat = 0;
                            letir.setVisible(false);
                            // A type 1 shot ending here sets emp2 and touchemp2 and stores its
                            // last position in explox/exploy for the area effect.
                            emp2 = 3;
                            touchemp2 = false;
                            if (soundActor.actif) explosion.play(1, 0.5f, 0);
                            explox = x;
                            exploy = y;
                        }
                    }
                    // The shot centre is converted to a cell; with tilex 32, x = 100 gives cell 3.
                    // Shots outside the map are dropped in the final else.
                    int tircellx = (int) (x / tilex);
                    int tircelly = (int) (y / tiley);
                    if (tircellx >= 0 && tircellx < cartewidth && tircelly >= 0 && tircelly < carteheight) {
                        boolean changex = false;
                        boolean changey = false;
                        boolean limitx = false;
                        boolean limity = false;

                        // The shot has entered a cell that blocks shots. Each axis whose cell
                        // index changed since the last step is flipped, so a straight hit on a
                        // wall reverses only one component.
                        if (!cartepathtirs[carteheight * tircellx + tircelly]) { // le tir entre dans un obstacle : rebond
                            if (letir.precedenttircellx != tircellx) {
                                changex = true;
                                letir.direction.x = -letir.direction.x;
                            }
                            if (letir.precedenttircelly != tircelly) {
                                changey = true;
                                letir.direction.y = -letir.direction.y;
                            }
                            // A diagonal entry flips both axes. If only one of the two side cells
                            // blocks, the component on the other axis is flipped back, so the shot
                            // slides off that wall rather than reversing.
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
                            letir.setRotation(letir.direction.angle());
                        }

                        // cas rare : changex et changey donc on explose le verre voisin
                        if (changex && changey && !limitx && !limity) {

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

                        // The previous cell must be stored before the next step, since the bounce
                        // test compares against it.
                        letir.precedenttircellx = tircellx;
                        letir.precedenttircelly = tircelly;
                        // Each step moves by direction over vitesseorigine / 13 seconds, so the
                        // direction length sets the distance per step.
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
                                    // Hit boxes use the decal offsets from the target's position,
                                    // not its actual size.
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

                          // Turret hit test: the turret centre is mapped through the boss group's
                          // scale around bossBase's origin, and the box is the ball size times
                          // both scales. The y line also uses getScaleX, so it assumes uniform
                          // scaling.
                          for (int i = 0; i < bossGroup.nbtourelles; i++) {
                                    float largx = bossBouleTab[i].getWidth() * bossGroup.getScaleX() * bossTourelleTab[i].getScaleX();
                                    float largy = bossBouleTab[i].getHeight() * bossGroup.getScaleY() * bossTourelleTab[i].getScaleY();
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

                                            explose(tempox, tempoy, 0, 0, 0, true);
                                            letir.etat = 0;
                                            letir.setVisible(false);
                                            // on fait apparaitre fumee
                                            fumeeTab[i*3].setVisible(true);
                                            fumeeTab[i*3+1].setVisible(true);
                                            fumeeTab[i*3+2].setVisible(true);
                                            bossGroup.tourellereste--;
                                            // When the last turret falls the boss switches to etat
                                            // 1 and every one of the 32 enemy shots is cleared.
                                            if (bossGroup.tourellereste == 0) {
                                                bossGroup.etat = 1;
                                                bossGroup.timermove = 0;
                                                bossGroup.timermovenext = 4;
                                                for (int j = 0; j < 32; j++) {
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
                                letir.etat = 0;
                                letir.setVisible(false);
                                // Shots are still consumed while the shield is up, but they do no
                                // damage.
                                if (tankGroup.bouclier <= 0) tankGroup.vie--;
                                if (tankGroup.vie <= 0) {
                                    perd(0);
                                    if (soundActor.actif) explosion.play(1, 0.5f, 0);
                                } else {
                                    explose(tankGroup.getX() + tankGroup.getOriginX(), tankGroup.getY() + tankGroup.getOriginY(), 1, 1, 1, false);
                                }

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

    int destivalidex;
    int destivalidey;


    int ipath;
    int ipathaffiche;
    int xbloque;
    int ybloque;

    boolean enroute;

    public void exploseverre(int x, int y) {
        // Broken glass becomes tile 33 and the cell then allows both movement and shots.
        layer.getCell(x, y).setTile(map.getTileSets().getTile(33)); // remplace le verre par la tuile 33
        cartepath[carteheight * x + y] = true;
        cartepathtirs[carteheight * x + y] = true;
        // Fragment colour depends on the map number, which is parsed from TankMission.carte.
        if (Integer.valueOf(TankMission.carte.toString()).intValue() > 16) {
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
        // The path is checked again because the broken cell may open a route.
        recalculroute(x, y);
    }

    /**
     * path stores coordinate pairs from the end of the array backwards, and ipath counts the ints
     * already used. The scan records the waypoint just before (x, y) as a fallback goal.
     */
    public void recalculroute(int x, int y) {
        // on va tester tout les futurs points de la route future
        boolean bloque = false;
        ipathaffiche = ipath;
        int xx, yy;
        while (ipathaffiche < path.size) {
            xx = path.get(path.size - ipathaffiche - 2);
            yy = path.get(path.size - ipathaffiche - 1);
            if (!bloque && xx == x && yy == y && ipathaffiche > 1) { //si contact route non terminee
                bloque = true;
                xbloque = path.get(path.size - ipathaffiche); // juste avant le bloc - ou on doit aller
                ybloque = path.get(path.size - ipathaffiche + 1);
            }
            ipathaffiche += 2;
        }
        // Re-plans only while the player is not at the destination. If the full route fails, it
        // tries the fallback goal, and if that fails too it sets ipath to path.size so nothing is
        // left to follow.
        if (xp != destivalidex || yp != destivalidey) {

            // on cherche le plus court sentier
            astar.getPath(xp, yp, destivalidex, destivalidey, path);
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

    private BoutonActor soundActor;
    Sound explosion;

    /**
     * Explosions reuse a 64-slot ring, so a 65th overwrites the oldest one still playing.
     */
    public void explose(float x, float y, float r, float g, float b, boolean type) {// x & y au centre de l'image
        exploindex++;
        if (exploindex >= 64) exploindex = 0;
        if (soundActor.actif) explosion.play();
        // type true is a large blast with fragments; false is a small flash fading to 0.4 alpha
        // with no fragments.
        if (type) {
            explosionTab[exploindex].setVisible(true);
            explosionTab[exploindex].setColor(1f, 1f, 1f, 1f);
            explosionTab[exploindex].setPosition(x - explo1.getRegionWidth() / 2, y - explo1.getRegionHeight() / 2);
            explosionTab[exploindex].setScale(ratiox * 2);
            explosionTab[exploindex].addAction(sequence(parallel(scaleBy(3, 3, 1, Interpolation.sineOut), fadeOut(1)), visible(false)));
            exploseeclat(x, y, r, g, b);
        } else {
            explosionTab[exploindex].setVisible(true);
            explosionTab[exploindex].setColor(1f, 1f, 1f, 1f);
            explosionTab[exploindex].setPosition(x - explo1.getRegionWidth() / 2, y - explo1.getRegionHeight() / 2);
            explosionTab[exploindex].setScale(ratiox / 2);
            explosionTab[exploindex].addAction(sequence(parallel(scaleBy(1, 1, 0.5f, Interpolation.sineOut), alpha(0.4f, 0.5f)), visible(false)));
        }
    }

    /**
     * Each call takes 8 of the 256 fragment slots in a ring. Each fragment is thrown up to 4 tiles
     * in each axis.
     */
    public void exploseeclat(float x, float y, float r, float g, float b) {
        for (int j = 0; j < 8; j++) {
            eclatindex++;
            if (eclatindex >= 256) eclatindex = 0;
            eclatTab[eclatindex].type = eclatindex % 3;
            eclatTab[eclatindex].setVisible(true);
            eclatTab[eclatindex].setPosition(x - eclat3.getRegionWidth() / 2, y - eclat3.getRegionHeight() / 2);
            eclatTab[eclatindex].setColor(r, g, b, 1f);
            eclatTab[eclatindex].addAction(sequence(parallel(moveBy((float) (Math.random() - 0.5) * tilex * 8f, (float) (Math.random() - 0.5) * tiley * 8f, 1, Interpolation.sineOut), rotateBy(360, 1), fadeOut(1)), visible(false)));
        }
    }
}
