/*
 * Shows the level menu and starts the level the player touches. render lays levels 1 to 33 out row
 * by row from the top of a grid of equal cells, 5 columns by 7 rows. Each cell shows the level
 * number and as many star images as the preferences hold under the level number followed by
 * "etoiles". touchDown maps a touch back to a level number using the same cell size. It stores the
 * number in TankMission.carte, then calls create on the shared game screen and switches to it.
 * show makes this screen the input processor.
 */
package com.fenvevia.tank.mission;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Level menu: levels 1 to 33 in a grid, each with the stars saved for it; a touch on a level
 * starts it on the game screen.
 */
public class InterfaceScreenTank extends InputAdapter implements Screen {
    /**
     * 33 levels in 5 columns need 7 rows, and the last row holds only 31 to 33. render and
     * touchDown both divide the window by these values, so they must change together.
     */
    static final int NBNIVEAUX = 33, COLONNES = 5, LIGNES = 7;

    TankMission game;
    SpriteBatch batch;
    GlyphLayout gly = new GlyphLayout();
    TextureRegion etoile;

    public InterfaceScreenTank(TankMission game) {
        this.game = game;
        batch = new SpriteBatch();
        etoile = TankMission.myTextures.findRegion("etoile");
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.15f, 0.2f, 0.15f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // On a 480 by 800 window each cell is 96 wide and about 114.3 high.
        float largeur = Gdx.graphics.getWidth() / (float) COLONNES, hauteur = Gdx.graphics.getHeight() / (float) LIGNES;
        BitmapFont font = TankMission.mainGameScreenTank.fonttank;
        font.setColor(1, 1, 1, 1);
        font.getData().setScale(1);
        font.getData().setScale(hauteur * 0.3f / font.getLineHeight());
        // Each star slot is a quarter of the cell wide, and the image is drawn at 80% of it, which
        // leaves a gap between stars.
        float taille = largeur / 4;
        batch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch.begin();
        for (int niveau = 1; niveau <= NBNIVEAUX; niveau++) {
            // Level n sits in column (n-1)%5 and row (n-1)/5 counted from the top, and y is the
            // cell's bottom edge. Level 7 on 480x800 is at x = 96, y = 800 - 2*114.3 ≈ 571.4.
            float x = ((niveau - 1) % COLONNES) * largeur, y = Gdx.graphics.getHeight() - ((niveau - 1) / COLONNES + 1) * hauteur;
            gly.setText(font, String.valueOf(niveau));
            font.draw(batch, gly, x + (largeur - gly.width) / 2, y + hauteur * 0.8f);
            // Levels with nothing saved read 0 and draw no stars.
            int etoiles = TankMission.prefs.getInteger(niveau + "etoiles", 0);
            // The stars are centred as a row: 3 stars of 24 in a 96-wide cell start (96 - 72) / 2
            // = 12 in.
            for (int i = 0; i < etoiles; i++)
                batch.draw(etoile, x + (largeur - etoiles * taille) / 2 + i * taille, y + hauteur * 0.1f, taille * 0.8f, taille * 0.8f);
        }
        batch.end();
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Touch y counts from the top, which matches the top-down rows in render. On 480x800, a
        // touch at (200, 150) is row 1, column 2, so it picks level 1*5 + 2 + 1 = 8.
        int niveau = (int) (y / (Gdx.graphics.getHeight() / (float) LIGNES)) * COLONNES + (int) (x / (Gdx.graphics.getWidth() / (float) COLONNES)) + 1;
        // The empty cells after level 33 in the last row give 34 and 35, and touches there are
        // ignored.
        if (niveau < 1 || niveau > NBNIVEAUX) return false;
        TankMission.carte = String.valueOf(niveau);
        TankMission.mainGameScreenTank.create();
        game.setScreen(TankMission.mainGameScreenTank);
        return true;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        // Only the batch is created here; the font and the star region belong to the game screen
        // and TankMission.
        batch.dispose();
    }
}
