/*
 * Tests loading skins from a folder and drawing the board with them. writeSkin writes a folder of
 * one-colour PNG images plus a skin.ini, and loadSkins makes three such folders (a complete one,
 * one missing an image, and one with too few onboard notation values) before handing the root to
 * SkinLoader. The tests check that only the complete skin is found through Themes and that the
 * image BoardView draws changes size and pixels with the notation type and rotation. draw changes
 * the shared Options fields before redrawing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SkinTest {
    /**
     * IMAGES and SIZES run in parallel: SIZES[k] holds the width and height of IMAGES[k], e.g. the
     * cell images are 20 by 20, which the test reads back as cellSize.column.
     */
    private static final String[] IMAGES = {"white_draught.png", "white_king.png", "black_draught.png",
        "black_king.png", "white_cell.png", "black_cell.png", "pointer.png", "move_highlighter.png",
        "onboard_chars.png", "around_board_chars.png", "border_top_left.png"};
    private static final int[][] SIZES = {{16, 16}, {16, 16}, {16, 16}, {16, 16}, {20, 20}, {20, 20},
        {20, 20}, {20, 20}, {72, 4}, {144, 6}, {10, 10}};
    /**
     * The ini lines shared by all three skins; background_color 255 comes back as
     * style.background.
     */
    private static final String INI = "background_color=255\ntower_bottom_offset=2\ndraught_height=3\n"
        + "draught_height_rule=\naround_board_notation_params=1,12,0,0,12,0,0,12,0,0,12,0,0\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes a skin folder with one-colour images, leaving out the image named skip. */
    private void writeSkin(String name, String skip, String ini) throws IOException {
        File dir = new File(folder.getRoot(), name);
        dir.mkdir();
        for (int k = 0; k < IMAGES.length; k++) {
            if (!IMAGES[k].equals(skip)) {
                BufferedImage image = new BufferedImage(SIZES[k][0], SIZES[k][1], BufferedImage.TYPE_INT_RGB);
                Graphics g = image.getGraphics();
                // Each image gets its own colour, e.g. 0x102030 for k = 0 and 0x204060 for k = 1.
                g.setColor(new Color(0x102030 * (k + 1)));
                g.fillRect(0, 0, SIZES[k][0], SIZES[k][1]);
                ImageIO.write(image, "png", new File(dir, IMAGES[k]));
            }
        }
        FileWriter writer = new FileWriter(new File(dir, "skin.ini"));
        writer.write(ini);
        writer.close();
    }

    private void loadSkins() throws IOException {
        // The good and noking skins get three onboard notation values while badini gets two, and
        // only good must load.
        writeSkin("good", null, INI + "onboard_notation_params=1,10,12\n");
        writeSkin("noking", "black_king.png", INI + "onboard_notation_params=1,10,12\n");
        writeSkin("badini", null, INI + "onboard_notation_params=1,10\n");
        SkinLoader.loadSkins(folder.getRoot().getPath());
    }

    @Test
    public void loadsSkinFolderAndSkipsBrokenOnes() throws IOException {
        loadSkins();
        BoardStyle style = Themes.find("good");
        assertNotNull(style);
        assertEquals(20, style.cellSize.column);
        assertEquals(255, style.background);
        assertEquals(10, style.getSize().left);
        assertNull(Themes.find("noking"));
        assertNull(Themes.find("badini"));
    }

    private int[] draw(BoardView view, int notationType, boolean rotate, int width, int height) {
        Options options = Options.getInstance();
        // The notation type and rotation are set on the shared Options before updateImage, and the
        // whole image comes back as row-major RGB ints so two drawings can be compared.
        options.notationType = notationType;
        options.rotateBoard = rotate;
        view.updateImage();
        assertEquals(width, view.image.getWidth());
        assertEquals(height, view.image.getHeight());
        return view.image.getRGB(0, 0, width, height, null, 0, width);
    }

    @Test
    public void drawsBoardWithNotationAndRotation() throws IOException {
        loadSkins();
        Options.getInstance().skin = "good";
        GameController.getInstance().perform(ActionType.NEW_GAME, null);
        DraughtsBoard board = GameController.getInstance().getBoard();
        // The board's width in squares times the 20-pixel cell size of the good skin.
        int w = board.getWidth() * 20;
        int h = board.getHeight() * 20;
        BoardView view = new BoardView();
        // the frame is 10 wide; notation around the board widens the border to 12
        int[] onBoard = draw(view, 2, false, w + 20, h + 20);
        int[] plain = draw(view, 1, false, w + 20, h + 20);
        assertFalse(Arrays.equals(onBoard, plain));
        // Notation around the board widens each border to 12, hence 24 extra.
        int[] around = draw(view, 3, false, w + 24, h + 24);
        assertFalse(Arrays.equals(around, draw(view, 3, true, w + 24, h + 24)));

        // Writing the image as PNG and reading it back must keep its size.
        File diagram = folder.newFile("diagram.png");
        ImageIO.write(view.image, "png", diagram);
        BufferedImage saved = ImageIO.read(diagram);
        assertEquals(w + 24, saved.getWidth());
        assertEquals(h + 24, saved.getHeight());
    }
}
