/*
 * Builds board skins as 27-slot icon arrays and registers them with Themes. loadSkins treats each
 * subdirectory of the skins directory as one skin. For each one it loads the PNGs named in
 * iconFileNames into their slots, checks which icons are present and their sizes, and reads
 * numeric style values from skin.ini. It then generates border icons 20 to 26 from icon 19 and
 * registers a BoardStyle under the directory name. loadBuiltinSkin fills the same slots from
 * EntryTable entries and shares fillDerivedIcons and toImages. A skin that fails is reported
 * through ErrorReporter and skipped, and loading moves on to the next one.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;

public final class SkinLoader {
	/**
	 * Keys are slot indexes in the icon array; the checks in loadSkins and fillDerivedIcons depend
	 * on these exact positions.
	 */
	private static Map iconFileNames = new HashMap(27);
	private static final String FILE_SEPARATOR = System.getProperty("file.separator");
	static {
		iconFileNames.put(new Integer(0), "flat_white_draught.png");
		iconFileNames.put(new Integer(1), "flat_white_king.png");
		iconFileNames.put(new Integer(2), "flat_black_draught.png");
		iconFileNames.put(new Integer(3), "flat_black_king.png");
		iconFileNames.put(new Integer(4), "white_draught.png");
		iconFileNames.put(new Integer(5), "white_king.png");
		iconFileNames.put(new Integer(6), "black_draught.png");
		iconFileNames.put(new Integer(7), "black_king.png");
		iconFileNames.put(new Integer(8), "white_on_white.png");
		iconFileNames.put(new Integer(9), "white_on_black.png");
		iconFileNames.put(new Integer(10), "black_on_white.png");
		iconFileNames.put(new Integer(11), "black_on_black.png");
		iconFileNames.put(new Integer(12), "white_cell.png");
		iconFileNames.put(new Integer(13), "black_cell.png");
		iconFileNames.put(new Integer(14), "pointer.png");
		iconFileNames.put(new Integer(15), "onboard_chars.png");
		iconFileNames.put(new Integer(16), "onboard_chars_background.png");
		iconFileNames.put(new Integer(17), "around_board_chars.png");
		iconFileNames.put(new Integer(18), "move_highlighter.png");
		iconFileNames.put(new Integer(19), "border_top_left.png");
		//icons 20 to 26 are generated from the top left border
	}
	
	private SkinLoader() {
		//
	}

	public static void loadSkins(String skinsDirectoryPath) {
		MathUtils.check(true);
		File skinsDirectory = null;
		// A missing path, or one that is not a directory, loads nothing and reports nothing.
		if ((skinsDirectory = new File(skinsDirectoryPath)).exists() && skinsDirectory.isDirectory()) {
			File[] files = skinsDirectory.listFiles();
			// listFiles returns null if the directory cannot be read; then there is no skin to load.
			for (int k = 0, n = (files == null) ? 0 : files.length; k < n; k++) {
				File file = files[k];
				String skinName = file.getName();
				boolean error = false;
				if (file.isDirectory()) {
					final ImageIcon[] icons = new ImageIcon[27];
					{
						ImageIcon image = null;
						File imageFile = null;
						for (Iterator iterator = iconFileNames.entrySet().iterator(); iterator.hasNext();) {
							final Map.Entry entry = (Map.Entry) iterator.next();
							final String iconFileName = (String) entry.getValue();
							// An image file that does not exist leaves its slot null. Only a path
							// that exists but is not a regular file, or that fails to load, marks
							// the skin as bad and stops the scan.
							if ((imageFile = new File(file.getAbsolutePath() + FILE_SEPARATOR + iconFileName)).exists()) {
								if (imageFile.isFile()) {
									// ImageIcon loads the file before returning; any status other
									// than MediaTracker.COMPLETE counts as a failed image.
									if ((image = new ImageIcon(imageFile.getAbsolutePath())).getImageLoadStatus() == MediaTracker.COMPLETE) {
										icons[((Integer) entry.getKey()).intValue()] = image;
									}
									else {
										error = true;
									}
								}
								else {
									error = true;
								}
								if (error) {
									break;
								}
							}
						}
					}
					if (error == false) {
						//flat pieces are either all present or all absent, regular pieces and at least one cell are required
						if ((icons.length == 27)
							&& (((icons[12] != null) || (icons[13] != null)) && (
								(countNonNull(new ImageIcon[] {icons[0], icons[1], icons[2], icons[3]}) == 0)
								|| (countNonNull(new ImageIcon[] {icons[0], icons[1], icons[2], icons[3]}) == 4))
							&& ((countNonNull(new ImageIcon[] {icons[4], icons[5], icons[6], icons[7]}) == 4)))) {
							// The cell size comes from the white cell, or from the black cell when
							// the white one is absent; the check above guarantees that one of them
							// exists.
							final BoardCoordinate cellSize = ((icons[12] != null)
								? new BoardCoordinate(icons[12].getIconWidth(), icons[12].getIconHeight())
								: new BoardCoordinate(icons[13].getIconWidth(), icons[13].getIconHeight()));
							// Present icons among the cells, pointer and move highlighter must
							// match the cell size. Icon 16 is allowed only together with icon 15.
							// Slots 20 to 26 are still empty here, because iconFileNames never
							// fills them.
							boolean correctImageSizes = false;
							//the generated border icons must not be supplied by the skin
							if (matchesSize(icons[12], cellSize)
								&& matchesSize(icons[13], cellSize)
								&& matchesSize(icons[14], cellSize)
								&& ((icons[16] == null)
									|| ((icons[15] != null) && matchesSize(icons[16], cellSize)))
								&& matchesSize(icons[18], cellSize)
								&& (countNonNull(new ImageIcon[] {icons[20], icons[21],
										icons[22], icons[23], icons[24],
										icons[25], icons[26]}) == 0)) {
								correctImageSizes = true;
							}
							if (correctImageSizes) {
								// skin.ini is required. A read failure is reported, and continue
								// skips both registration and the generic warning below.
								Properties styleIni = new Properties();
								try {
									FileInputStream inputStream = new FileInputStream(file.getAbsolutePath() + FILE_SEPARATOR + "skin.ini");
									try {
										styleIni.load(inputStream);
									} finally {
										inputStream.close();
									}
								} catch (IOException e) {
									ErrorReporter.report("Error while loading skin: " + skinName, e);
									continue;
								}
								// The border icons are generated only after the size checks pass,
								// and before registration, so the registered style includes them.
								fillDerivedIcons(icons);
								try {
									int backgroundColor = -1;
									int towerBottomOffset = -1;
									int draughtHeight = -1;
									int[] draughtHeightRule = null;
									// background_color must lie in 0 to 16777215, the largest
									// 24-bit value; tower_bottom_offset must be at least 0 and
									// draught_height at least 1.
									if (((backgroundColor = MathUtils.parseInt(styleIni.getProperty("background_color"))) < 0) || (backgroundColor > 16777215)) {
										throw new NumberFormatException();
									}
									if ((towerBottomOffset = MathUtils.parseInt(styleIni.getProperty("tower_bottom_offset"))) < 0) {
										throw new NumberFormatException();
									}
									if ((draughtHeight = MathUtils.parseInt(styleIni.getProperty("draught_height"))) <= 0) {
										throw new NumberFormatException();
									}
									// draught_height_rule must be present. An empty value means no
									// rule (null), a single number is rejected, and two or more
									// are kept, e.g. "10,14,10,6" gives four values.
									if ((draughtHeightRule = parseIntArray(styleIni.getProperty("draught_height_rule"))).length == 1) {
										throw new NumberFormatException();
									}
									else if (draughtHeightRule.length == 0) {
										draughtHeightRule = null;
									}
									int[] onBoardCharsParams = null;
									String onBoardNotationParams = styleIni.getProperty("onboard_notation_params");
									// onboard_notation_params is allowed only when icon 15 exists,
									// and then it must hold exactly 3 numbers;
									// around_board_notation_params likewise needs icon 17 and
									// exactly 13 numbers.
									if (icons[15] == null) {
										if (onBoardNotationParams != null) {
											throw new NumberFormatException();
										}
									}
									else {
										if ((onBoardCharsParams = parseIntArray(onBoardNotationParams)).length != 3) {
											throw new NumberFormatException();
										}
									}
									int[] aroundBoardCharsParams = null;
									String aroundBoardNotationParams = styleIni.getProperty("around_board_notation_params");
									if (icons[17] == null) {
										if (aroundBoardNotationParams != null) {
											throw new NumberFormatException();
										}
									}
									else {
										if ((aroundBoardCharsParams = parseIntArray(aroundBoardNotationParams)).length != 13) {
											throw new NumberFormatException();
										}
									}
									Themes.register(skinName, new BoardStyle(toImages(icons), backgroundColor, towerBottomOffset, draughtHeight, draughtHeightRule, onBoardCharsParams, aroundBoardCharsParams));
									ErrorReporter.info("Skin loaded successfully: " + skinName);
									// On success continue skips the warning at the end of this
									// directory's branch.
									continue;
								}
								catch (NumberFormatException e) {
									ErrorReporter.report("Error while loading skin: " + skinName, e);
									continue;
								}
							}
						}
					}
					// Reached when an image failed, a required icon was missing or an icon size
					// did not match.
					ErrorReporter.warn("Skin has errors: " + skinName);
				}
				else {
					// Plain files in the skins directory end up here.
					ErrorReporter.warn("Error while loading skin: " + skinName);
				}
			}
		}
	}

	/**
	 * Null slots stay null, so the result keeps the 27 slots in the same positions.
	 */
	private static Sprite[] toImages(ImageIcon[] icons) {
		final Sprite[] images = new Sprite[icons.length];
		for (int k = 0; k < images.length; k++) {
			if (icons[k] != null) {
				images[k] = new Sprite(icons[k].getImage());
			}
		}
		return images;
	}
	
	/**
	 * A null value throws NumberFormatException, so a missing key counts as malformed. An empty
	 * string yields an empty array, and "1,55,59" yields {1, 55, 59}. String.split drops trailing
	 * empty parts, so "1,2," yields two numbers.
	 */
	private static int[] parseIntArray(String value) {
		if (value == null) {
			throw new NumberFormatException();
		}
		final String[] intStrings = (value.length() == 0) ? new String[] {} : value.split(",");
		final int[] ints = new int[intStrings.length];
		for (int k = 0; k < intStrings.length; k++) {
			ints[k] = MathUtils.parseInt(intStrings[k]);
		}
		return ints;
	}
	
	//generates the border icons 20 to 26 from the top left border icon
	private static void fillDerivedIcons(ImageIcon[] icons) {
		// Icon 20 repeats the last pixel column of icon 19 across one cell width, and icon 22
		// repeats the bottom pixel row of 21 down one cell height. For example, a 40×40 cell and
		// an 8×8 icon 19 give a 40×8 icon 20 and an 8×40 icon 22. The others are mirror images of
		// icons 19, 20, 21 and 22.
		final ImageIcon sampleCell = (icons[12] != null) ? icons[12] : icons[13];
		final ImageIcon orginal = icons[19];
		if (orginal != null) {
			icons[20] = tileImage(orginal, orginal.getIconWidth() - 1, 0, 1, orginal.getIconHeight(), sampleCell.getIconWidth(), orginal.getIconHeight());
			icons[21] = mirrorHorizontal(orginal);
			icons[22] = tileImage(icons[21], 0, icons[21].getIconHeight() - 1, icons[21].getIconWidth(), 1, icons[21].getIconWidth(), sampleCell.getIconHeight());
			icons[23] = mirrorVertical(icons[21]);
			icons[24] = mirrorVertical(icons[20]);
			icons[25] = mirrorVertical(orginal);
			icons[26] = mirrorHorizontal(icons[22]);
		}
	}
	
	private static ImageIcon mirrorHorizontal(ImageIcon orginal) {
		final int w = orginal.getIconWidth();
		final int h = orginal.getIconHeight();
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics gr = image.getGraphics();
		// Copies one column at a time from the opposite side; for w = 3, columns 0, 1, 2 receive
		// source columns 2, 1, 0.
		for (int i = 0; i < w; i++) {
			gr.drawImage(orginal.getImage(), i, 0, i + 1, h, w - i - 1, 0, w - i, h, null);
		}
		return new ImageIcon(image);
	}
	
	private static ImageIcon mirrorVertical(ImageIcon orginal) {
		final int w = orginal.getIconWidth();
		final int h = orginal.getIconHeight();
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics gr = image.getGraphics();
		// Same as the horizontal mirror but row by row, taking row i from row h - i - 1.
		for (int i = 0; i < h; i++) {
			gr.drawImage(orginal.getImage(), 0, i, w, i + 1, 0, h - i - 1, w, h - i, null);
		}
		return new ImageIcon(image);
	}
	
	@SuppressWarnings("boxing")
	private static ImageIcon tileImage(ImageIcon orginal, int xAt, int yAt, int scaledWidth, int scaledHeight, int toWidth, int toHeight) {
		BufferedImage image = new BufferedImage(toWidth, toHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics gr = image.getGraphics();
		// Steps by the slice size, drawing the slice at each step; with a one-pixel slice every
		// target pixel is filled exactly once.
		for (int i = 0; i < toWidth; i += scaledWidth) {
			for (int j = 0; j < toHeight; j += scaledHeight) {
				gr.drawImage(orginal.getImage(), i, j, i + scaledWidth, j + scaledHeight, xAt, yAt, xAt + scaledWidth, yAt + scaledHeight, null);
			}
		}
		return new ImageIcon(image);
	}

	/**
	 * A null image counts as matching, so optional icons pass; column holds the width and row the
	 * height.
	 */
	private static boolean matchesSize(ImageIcon image, BoardCoordinate size) {
		if ((image != null) && ((image.getIconWidth() != size.column) || (image.getIconHeight() != size.row))) {
			return false;
		}
		return true;
	}
	
	private static int countNonNull(ImageIcon[] array) {
		int count = 0;
		for (int i = 0, n = array.length; i < n; i++) {
			if (array[i] != null) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Only the five listed names are accepted, and any other name fails the check. Each name gives
	 * a base entry number, and slot i reads entry offset + i; missing entries leave null slots.
	 * None of the presence or size checks from loadSkins are applied here.
	 */
	public static Sprite[] loadBuiltinSkin(String skinName) {
		MathUtils.check(skinName != null);
		int offset = -1;
		{
			if (".default.".equals(skinName)) {
				offset = 10100;
			}
			else if (".blackwhite.".equals(skinName)) {
				offset = 10200;
			}
			else if (".mobile16.".equals(skinName)) {
				offset = 10300;
			}
			else if (".mobile20.".equals(skinName)) {
				offset = 10400;
			}
			else if (".mobile25.".equals(skinName)) {
				offset = 10500;
			}
			MathUtils.check(offset != -1);
		}
		final ImageIcon[] icons = new ImageIcon[27];
		for (int i = 0; i < icons.length; i++) {
			final byte[] data = EntryTable.getEntry(offset + i);
			if (data != null) {
				icons[i] = new ImageIcon(data);
			}
		}
		fillDerivedIcons(icons);
		return toImages(icons);
	}
}
