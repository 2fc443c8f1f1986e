/*
 * Holds the Swing Metal look-and-feel fonts as static state and hands out one of two shared theme
 * instances. valueOf picks a theme by name and calls setDefault, which rebuilds every font field
 * from baseFont, factor and fontAmpliado. The enlarged theme's getters return those fields when
 * called, so they reflect the latest setDefault. Set factor and fontAmpliado before valueOf or
 * setDefault for them to take effect.
 */
package ve.com.megasoft.universal;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalTheme;

public final class ThemeMetal {
	// MODOS A EJECUTAR...
	public static boolean isModoAmpliado = false;

	public static Dimension jbtDimension = new Dimension(0, 0);

	public static final String DEFAULT = "Default";

	public static final String MODO_AMPLIADO = "modoAmpliado";

	public static final MetalTheme THEME_DEFAULT = new Default();

	public static final MetalTheme THEME_MODO_AMPLIADO = new modoAmpliado();

	public static final Dimension dJFormattedTextField = new Dimension(430, 27);

	private static final int FONT_SIZE = 12;

	private static final String FONT_DEFAULT = "Arial";

	/**
	 * Family used for enlarged fonts, and for smallFont in either mode; it is read only when
	 * setDefault runs.
	 */
	public static String fontAmpliado = FONT_DEFAULT;

	/**
	 * Added to the 12-point base size, plus one, for enlarged fonts: factor 0 gives 13 points and
	 * factor 4 gives 17.
	 */
	public static int factor = 0;

	public static int jBottonWidth = 0;

	public static int jBottonHeight = 0;

	public static int jComboHeight = 0;

	protected static FontUIResource baseFont;

	protected static FontUIResource controlFont;

	protected static FontUIResource menuFont;

	protected static FontUIResource smallFont;

	protected static FontUIResource systemFont;

	public static FontUIResource userFont;

	public static FontUIResource labelFont;

	protected static FontUIResource windowFont;

	private static Font dialogoFont;

	public static MetalTheme valueOf(String aText) {
		// Only "modoAmpliado", case ignored, selects the enlarged theme and sets isModoAmpliado;
		// any other text returns the default theme and leaves isModoAmpliado as it was.
		if (aText.equalsIgnoreCase(MODO_AMPLIADO)) {
			isModoAmpliado = true;
			setDefault(MODO_AMPLIADO);
			return THEME_MODO_AMPLIADO;
		}
		setDefault(DEFAULT);
		return THEME_DEFAULT;
	}

	/**
	 * Adds nothing to DefaultMetalTheme, so the font fields built by setDefault do not change it.
	 */
	private static class Default extends DefaultMetalTheme {
	}

	/**
	 * Returns the static font fields instead of Metal's own, so its fonts are those built by the
	 * latest setDefault; menu and sub text both reuse controlFont.
	 */
	private static class modoAmpliado extends DefaultMetalTheme {
		public FontUIResource getControlTextFont() {
			return controlFont;
		}

		public FontUIResource getSystemTextFont() {
			return systemFont;
		}

		public FontUIResource getUserTextFont() {
			return userFont;
		}

		public FontUIResource getMenuTextFont() {
			return controlFont;
		}

		public FontUIResource getWindowTitleFont() {
			return windowFont;
		}

		public FontUIResource getSubTextFont() {
			return controlFont;
		}

		/**
		 * Adds "TitledBorder.font" and "JComboBox.font" on top of Metal's defaults, using the
		 * fonts current when the table is filled.
		 */
		public void addCustomEntriesToTable(UIDefaults aTable) {
			super.addCustomEntriesToTable(aTable);

			aTable.put("TitledBorder.font", dialogoFont);
			aTable.put("JComboBox.font", userFont);
		}
	}

	/**
	 * Each helper stores its result in the matching static field as well as returning it; a null
	 * modo keeps baseFont, and anything else builds a bold or plain font of baseFont's size plus
	 * factor plus one.
	 */
	private static FontUIResource _getControl(String modo) {
		if (modo == null) {
			controlFont = baseFont;
		}
		else {
			controlFont = new FontUIResource(fontAmpliado, Font.BOLD, (int) (baseFont.getSize2D() + factor + 1));
		}

		return controlFont;
	}

	private static FontUIResource _getMenuTextFont(String modo) {
		if (modo == null) {
			menuFont = baseFont;
		}
		else {
			menuFont = new FontUIResource(fontAmpliado, Font.PLAIN, (int) (baseFont.getSize2D() + factor + 1));
		}

		return menuFont;
	}

	/**
	 * Unlike the others, the null case here builds a separate 10-point font in fontAmpliado rather
	 * than reusing baseFont.
	 */
	private static FontUIResource _getSubTextFont(String modo) {
		if (modo == null) {
			smallFont = new FontUIResource(fontAmpliado, Font.PLAIN, FONT_SIZE - 2);
		}
		else {
			smallFont = new FontUIResource(fontAmpliado, Font.PLAIN, (int) (baseFont.getSize2D() + factor + 1));
		}

		return smallFont;
	}

	private static FontUIResource _getSystemTextFont(String modo) {
		if (modo == null) {
			systemFont = baseFont;
		}
		else {
			systemFont = new FontUIResource(fontAmpliado, Font.PLAIN, (int) (baseFont.getSize2D() + factor + 1));
		}

		return systemFont;
	}

	private static FontUIResource _getUserTextFont(String modo) {
		if (modo == null) {
			userFont = baseFont;
		}
		else {
			userFont = new FontUIResource(fontAmpliado, Font.PLAIN, (int) (baseFont.getSize2D() + factor + 1));
		}

		return userFont;
	}

	private static FontUIResource _getLabelTextFont(String modo) {
		if (modo == null) {
			labelFont = baseFont;
		}
		else {
			labelFont = new FontUIResource(fontAmpliado, Font.BOLD, (int) (baseFont.getSize2D() + factor + 1));
		}

		return labelFont;
	}

	private static FontUIResource _getWindowTitleFont(String modo) {
		if (modo == null) {
			windowFont = baseFont;
		}
		else {
			windowFont = new FontUIResource(fontAmpliado, Font.PLAIN, (int) (baseFont.getSize2D() + factor + 1));
		}

		return windowFont;
	}

	/**
	 * The null case returns a plain Font in the Dialog family, bold at 11 points, not a
	 * FontUIResource.
	 */
	private static Font _getFontDialogo(String modo) {
		if (modo == null) {
			dialogoFont = new Font("Dialog", Font.BOLD, 11);
		}
		else {
			dialogoFont = new FontUIResource("Dialog", Font.BOLD, (int) (baseFont.getSize2D() + factor + 1));
		}

		return dialogoFont;
	}

	/**
	 * baseFont must be built first because every helper reads its size; only a null modo gives the
	 * base fonts, and every non-null value, DEFAULT included, takes the enlarged branch.
	 */
	public static void setDefault(String modo) {
		// init base font
		baseFont = new FontUIResource(FONT_DEFAULT, Font.PLAIN, FONT_SIZE);

		// control Font
		controlFont = null;
		_getControl(modo);

		// systemTextFont
		systemFont = null;
		_getSystemTextFont(modo);

		// userTextFont
		userFont = null;
		_getUserTextFont(modo);

		// labelTextFont
		labelFont = null;
		_getLabelTextFont(modo);

		// _getSubTextFont
		smallFont = null;
		_getSubTextFont(modo);

		// windowTitleTextFont
		windowFont = null;
		_getWindowTitleFont(modo);

		// menuTextFont
		menuFont = null;
		_getMenuTextFont(modo);

		dialogoFont = null;
		_getFontDialogo(modo);
	}
}
