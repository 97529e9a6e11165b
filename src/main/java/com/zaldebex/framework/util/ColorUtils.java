/*
 * Builds a static palette of named colors and exposes it through _C; each entry holds six ARGB
 * values derived from one or two base colors. The static initializer calls add_color for every
 * name. add_color takes a delta table for the color's family from type2delta and passes it to
 * toColorSet or toColorSetWithIcon, which add the table's rows to the base channels and clamp the
 * results to 0–255. Static initializers run in textual order, so the delta tables and the colors
 * map must exist before the block that fills the map. The progress and rainbow arrays further down
 * read the filled map through _C.
 */
package com.zaldebex.framework.util;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class ColorUtils {
	/**
	 * Length of every stored set: the base color plus one derived color per delta row, and each
	 * delta table has COLOR_NUM - 1 = 5 rows.
	 */
	private static final int COLOR_NUM = 6;
	public static final int INVALID_COLOR = -1;
	/**
	 * Returned by _C for unknown names; it is a single shared array whose six entries are 0.
	 */
	private static final int[] INVALID_COLORS = new int[]{0, 0, 0, 0, 0, 0};
	
	/**
	 * Each row is added to the red, green and blue channels of a red-family base color, one row
	 * per derived color. For ROSE_RED (220, 120, 132), row 0 gives (233, 180, 192) and row 1 gives
	 * (83, 55, 67).
	 */
	private static int[][] RED_DELTA = new int[][] {
		new int[]{ 13,  60,  60},

		new int[]{-137, -65, -65},

		new int[]{-70, -45, -45},
		new int[]{-107, -62,-62},
		new int[]{ -7, 38, 38}

	};

	/**
	 * Same layout as RED_DELTA, for the green family (type 1); each table below likewise serves
	 * the type that type2delta maps to it.
	 */
	private static int[][] GREEN_DELTA = new int[][] {
		new int[]{  33, 54,  71},

		new int[]{ -14, -98, -86},

		new int[]{-23, -86, -73},
		new int[]{10, -92,-118},
		new int[]{20,  48, 77}

	};
	
	private static int[][] BLUE_DELTA = new int[][] {
		new int[]{107, 52,  -5},

		new int[]{-16, -90, -118},

		new int[]{-28, -91, -121},
		new int[]{ 7, -143,-148},
		new int[]{ 106,  28, -8}

	};
	
	private static int[][] PURPLE_DELTA = new int[][] {
		new int[]{ 61,  60,  0},	

		new int[]{-59, -80, -91},

		new int[]{-56, -56, -91},
		new int[]{-79, -86,-121},
		new int[]{21,  64, 19}	

	};
	
	private static int[][] YELLOW_DELTA = new int[][] {
		new int[]{  0, 49, 40},

		new int[]{-100, -81, -40},

		new int[]{-90, -51, -40},
		new int[]{-113, -81,-40},
		new int[]{2,   4,  40}

	};
	
	private static int[][] BROWN_DELTA = new int[][] {
		new int[]{  8, 55, 50},

		new int[]{-118, -75, -53},

		new int[]{-80, -48, -48},
		new int[]{-110, -71,-51},
		new int[]{-2,  21, 39}

	};
	
	private static int[][] GRAY_DELTA = new int[][] {
		new int[]{  0, 41, 50},

		new int[]{-100, -79, -80},

		new int[]{-92, -49, -80},
		new int[]{-112, -79,-110},
		new int[]{-2,  21, 30}

	};
	
	/**
	 * Keeps a channel sum within 0–255, so PURE_RED (230, 0, 18) plus RED_DELTA row 1 becomes (93,
	 * 0, 0) instead of passing negative values to Color.argb.
	 */
	private static int clampChannel(int c) {
		if(c < 0) {return 0;}
		else if(c > 255) {return 255;}
		return c;
	}
	
	/**
	 * Maps the family number used in the static block to its delta table; any type outside 0–6
	 * yields null, so callers must pass a value in that range before rows are read.
	 */
	private static int[][] type2delta(final int type) {
		int[][] deltas = null;
		switch(type) {
		case 0:	deltas = RED_DELTA;		break;
		case 1:	deltas = GREEN_DELTA;	break;
		case 2:	deltas = BLUE_DELTA;	break;
		case 3:	deltas = PURPLE_DELTA;	break;
		case 4:	deltas = YELLOW_DELTA;	break;
		case 5: deltas = BROWN_DELTA;	break;
		case 6: deltas = GRAY_DELTA;	break;
		}
		return deltas;
	}
	
	/**
	 * Produces [base, base+row0, …, base+row4]: every entry keeps the base alpha, and only red,
	 * green and blue are shifted and clamped.
	 */
	private static int[] toColorSet(final int normal_color, final int type){
		int[] ret = new int[COLOR_NUM];
		int[][] deltas = type2delta(type);
		int a = Color.alpha(normal_color);
		int r = Color.red(normal_color);
		int g = Color.green(normal_color);
		int b = Color.blue(normal_color);

		ret[0] = normal_color;
		for(int i = 0; i < COLOR_NUM - 1; ++i) {
			ret[i + 1] = Color.argb(a,
					clampChannel(r + deltas[i][0]),
					clampChannel(g + deltas[i][1]),
					clampChannel(b + deltas[i][2]));
		}
		return ret;
	}
	
	/**
	 * Two-base variant. Slots 0–2 hold the area color and the area color shifted by rows 0 and 1,
	 * and slot 3 holds the ball color. Slots 4 and 5 hold the ball color shifted by rows 3 and 4,
	 * and each entry keeps the alpha of its own base.
	 */
	private static int[] toColorSetWithIcon(final int normal_color_area,
			final int normal_color_ball, final int type) {
		int[] ret = new int[COLOR_NUM];
		int[][] deltas = type2delta(type);
		int a = Color.alpha(normal_color_area);
		int r = Color.red(normal_color_area);
		int g = Color.green(normal_color_area);
		int b = Color.blue(normal_color_area);
		
		ret[0] = normal_color_area;
		ret[1] = Color.argb(a,
				clampChannel(r + deltas[0][0]),
				clampChannel(g + deltas[0][1]),
				clampChannel(b + deltas[0][2]));
		ret[2] = Color.argb(a,
				clampChannel(r + deltas[1][0]),
				clampChannel(g + deltas[1][1]),
				clampChannel(b + deltas[1][2]));

		a = Color.alpha(normal_color_ball);
		r = Color.red(normal_color_ball);
		g = Color.green(normal_color_ball);
		b = Color.blue(normal_color_ball);
		ret[3] = normal_color_ball;
		// Starts at ret.length - 2 = 4 and reads row i - 1, so slot 4 uses row 3 and slot 5 uses
		// row 4.
		for(int i = ret.length - 2; i < ret.length; ++i) {
			ret[i] = Color.argb(a,
					clampChannel(r + deltas[i - 1][0]),
					clampChannel(g + deltas[i - 1][1]),
					clampChannel(b + deltas[i - 1][2]));
		}
		return ret;
	}
	
	/**
	 * Name-to-set table filled by the static block; it is declared before that block so it exists
	 * when add_color first runs.
	 */
	private static Map<String, int[]> colors = new HashMap<String, int[]>();
	public static int[] _C(final String type) {
		// Hands back the stored array itself, so writing into the result changes the palette for
		// every later caller.
		int[] ret = colors.get(type);
		return null == ret ? INVALID_COLORS : ret;
	}
	
	/**
	 * Black at alpha 100 and white at alpha 50, both fixed values outside the named palette.
	 */
	public static final int HALF_BLACK = Color.argb(100, 0, 0, 0);
	public static final int HALF_WHITE = Color.argb(50, 255, 255, 255);
	
	private static void add_color(final String name, final int normal_color, final int type) {
		// A repeated name replaces the earlier set, since HashMap.put overwrites.
		colors.put(name, toColorSet(normal_color, type));
	}
	
	private static void add_color(final String name, final int normal_color_area, 
			final int normal_color_ball, final int type) {
		colors.put(name, toColorSetWithIcon(normal_color_area, normal_color_ball, type));
	}
	
	// 这里是Color编码
	static {
		// 红色系列
        add_color("ROSE_RED",			Color.argb(255, 220, 120, 132),	0);
    	// The last argument selects the delta table through type2delta; 0 applies RED_DELTA to
    	// every base color in this family.
    	add_color("PURE_RED" ,			Color.argb(255, 230, 0,   18),	0);
    	add_color("PINK_RED" ,			Color.argb(255, 237, 194, 189),	0);
    	add_color("PURPLE_RED",			Color.argb(255, 126, 0,   66),	0);
    	add_color("BRICK_RED",			Color.argb(255, 177, 124, 97),	0);
    	add_color("ORANGE_RED",			Color.argb(255, 219, 79,  3),	0);
    	add_color("REDDISH_UMBER_RED",	Color.argb(255, 107, 40,  14),	0);
    	add_color("LIGHT_PINK_RED",		Color.argb(255, 244, 178, 178),	0);
    	add_color("APRICOT_RED",		Color.argb(255, 231, 194, 156),	0);
    	add_color("COCOCA_RED",			Color.argb(255, 152, 119, 101),	0);
    	add_color("BEAN_RED",			Color.argb(255, 177, 140, 129),	0);
    	add_color("MAGENTA_RED",		Color.argb(255, 195, 90,  136),	0);
    	add_color("OLD_ROSE_RED",		Color.argb(255, 215, 170, 170),	0);
    	add_color("STRAWBERRY_RED",		Color.argb(255, 199, 85,  113),	0);
    	add_color("COREL_PINK_RED",		Color.argb(255, 242, 177, 173),	0);
    	add_color("DYE_RED",			Color.argb(255, 200, 86,  102),	0);
    	add_color("BABY_PINK_RED",		Color.argb(255, 246, 224, 221),	0);
    	add_color("BLOODLESS_RED",		Color.argb(255, 227, 171, 161),	0);
    	add_color("MADDER_RED",			Color.argb(255, 190, 105, 103),	0);
    	add_color("AZALEA_RED",			Color.argb(255, 216, 125, 151),	0);
    	add_color("ROSE_PINK_RED",		Color.argb(255, 238, 186, 189),	0);
    	add_color("BURGUNDY_RED",		Color.argb(255, 109, 87,  93),	0);
    	
        // 绿色系列
    	add_color("LIGHT_GREEN",	Color.argb(255, 25,  182, 153), 1);
    	add_color("PURE_GREEN",		Color.argb(255, 0,   144, 64),  1);
    	add_color("BLUE_GREEN",		Color.argb(255, 0,   91,  93),  1);
    	add_color("YELLOW_GREEN",	Color.argb(255, 142, 195, 31),  1);
    	add_color("GRAY_GREEN",		Color.argb(255, 143, 191, 189), 1);
    	add_color("PEACOCK_GREEN",	Color.argb(255, 0,   151, 176), 1);
    	add_color("TEA_GREEN",		Color.argb(255, 212, 199, 159), 1);
    	add_color("MOSS_GREEN",		Color.argb(255, 154, 161, 106), 1);
    	add_color("OLIVE_GREEN",	Color.argb(255, 122, 129, 96),  1);
    	add_color("LEAF_GREEN",		Color.argb(255, 166, 182, 107), 1);
    	add_color("PINE_LEAF_GREEN",Color.argb(255, 140, 161, 132), 1);
    	add_color("WHITE_GREEN",	Color.argb(255, 210, 229, 222), 1);
    	add_color("EVER_GREEN",		Color.argb(255, 0,   152, 122), 1);
    	add_color("COBALT_GREEN",	Color.argb(255, 86,  188, 170), 1);
    	add_color("MALACHITE_GREEN",Color.argb(255, 0,   153, 116), 1);
    	add_color("LIQUOR_GREEN",	Color.argb(255, 68,  109, 98),  1);
    	add_color("CELADON_GREEN",	Color.argb(255, 143, 191, 189), 1);
    	add_color("VIRIDIAN_GREEN",	Color.argb(255, 0,   142, 128), 1);
    	add_color("BAMBOO_GREEN",	Color.argb(255, 0,   158, 163), 1);
    	
        // 蓝色系列
    	add_color("LIGHT_BLUE",				Color.argb(255, 38,  188, 248), 2);
    	add_color("PURE_BLUE",				Color.argb(255, 0,   91,  172), 2);
    	add_color("NAVY_BLUE",				Color.argb(255, 0,   32,  80),  2);
    	add_color("AQUA_BLUE",				Color.argb(255, 182, 217, 236), 2);
    	add_color("IRON_BLUE",				Color.argb(255, 67,  108, 107), 2);
    	add_color("SAXE_BLUE",				Color.argb(255, 118, 158, 188), 2);
    	add_color("BLUISH_VIOLET_BLUE",		Color.argb(255, 0,   40,  112), 2);
    	add_color("ULTRAMARINE_BLUE",		Color.argb(255, 20,  18,  110), 2);
    	add_color("AMETHYST_VIOLET_BLUE",	Color.argb(255, 63,  52,  96),  2);
    	add_color("NILE_BLUE",				Color.argb(255, 82,  170, 193), 2);
    	add_color("PEACOCK_BLUE",			Color.argb(255, 0,   143, 175), 2);
    	add_color("TURQUIOS_BLUE",			Color.argb(255, 0,   167, 222), 2);
    	add_color("MARINE_BLUE",			Color.argb(255, 0,   122, 158), 2);
    	add_color("INDIGO_BLUE",			Color.argb(255, 117, 148, 165), 2);
    	add_color("CERULEAN_BLUE",			Color.argb(255, 0,   143, 208), 2);
    	add_color("COBALT_BLUE",			Color.argb(255, 0,   133, 199), 2);
    	add_color("BABY_BLUE",				Color.argb(255, 190, 211, 217), 2);
    	add_color("PRUSSIAN_BLUE",			Color.argb(255, 85,  115, 144), 2);
    	add_color("MIDNIGHT_BLUE",			Color.argb(255, 64,  84,  100), 2);
    	add_color("LAPIS_BLUE",				Color.argb(255, 0,   119, 184), 2);
    	
        // 紫色系列
    	add_color("LIGHT_PURPLE",		Color.argb(255, 181, 185, 221), 3);
    	add_color("PURE_PURPLE",		Color.argb(255, 79,  22,  126), 3);
    	add_color("BLUE_PURPLE",		Color.argb(255, 119, 116, 181), 3);
    	add_color("MAUVE_PURPLE",		Color.argb(255, 161, 134, 180), 3);
    	add_color("MAROON_PURPLE",		Color.argb(255, 139, 88,  95),  3);
    	add_color("LIVER_PURPLE",		Color.argb(255, 130, 111, 107), 3);
    	add_color("BALLOON_FLOWER_PURPLE",Color.argb(255,106,111, 177), 3);
    	add_color("INDIGO_PURPLE",		Color.argb(255, 89,  94,  151), 3);
    	add_color("DOVE_PURPLE",		Color.argb(255, 135, 133, 157), 3);
    	add_color("GRAPE_PURPLE",		Color.argb(255, 73,  17,  118), 3);
    	add_color("IRIS_PURPLE",		Color.argb(255, 146, 115, 173), 3);
    	add_color("LAVENDER_PURPLE",	Color.argb(255, 184, 175, 202), 3);
    	add_color("LILAC_PURPLE",		Color.argb(255, 212, 196, 219), 3);
    	add_color("ORCHID_PURPLE",		Color.argb(255, 216, 194, 215), 3);
    	add_color("EGGPLANT_PURPLE",	Color.argb(255, 108, 101, 117), 3);
    	add_color("CHARCOAL_PURPLE",	Color.argb(255, 74,  68,  75),  3);
    	
        // 黄色系列
    	add_color("PURE_YELLOW",	Color.argb(255, 255, 241, 0),   4);
    	add_color("ORANGE_YELLOW",	Color.argb(255, 243, 151, 40),  4);
    	add_color("GOLD_YELLOW",	Color.argb(255, 250, 190, 0),   4);
    	add_color("OCHER_YELLOW",	Color.argb(255, 209, 173, 105), 4);
    	add_color("IVORY_YELLOW",	Color.argb(255, 236, 229, 218), 4);
    	add_color("NAPLES_YELLOW",	Color.argb(255, 243, 214, 143), 4);
    	add_color("BLOND_YELLOW",	Color.argb(255, 220, 197, 83),  4);
    	add_color("TANGERINE_YELLOW",Color.argb(255, 237, 173, 31), 4);
    	add_color("BANANA_YELLOW",	Color.argb(255, 255, 225, 0), 4);
    	add_color("LEMON_YELLOW",	Color.argb(255, 239, 215, 0), 4);
    	add_color("LIGHT_YELLOW",	Color.argb(255, 252, 212, 140), 4);
    	
        // 棕色系列
    	add_color("PURE_BROWN",		Color.argb(255, 150, 107, 44), 5);
    	add_color("REDDISH_BROWN",	Color.argb(255, 145, 106, 94), 5);
    	add_color("YELLOW_BROWN",	Color.argb(255, 172, 106, 0),  5);
    	add_color("DARK_BROWN",		Color.argb(255, 103, 90,  86), 5);
    	add_color("CHEESE_BROWN",	Color.argb(255, 221, 197, 138), 5);
    	
        // 灰色系列
    	add_color("SILVER_GRAY",		Color.argb(255, 193, 198, 201), 6);
    	add_color("CREAM_GRAY",			Color.argb(255, 241, 229, 195), 6);
    	add_color("SILVER_GRAY_GRAY",	Color.argb(255, 172, 167, 172), 6);
    	add_color("TINWARE_GRAY",		Color.argb(255, 96,  104, 104), 6);
    	add_color("PEARL_GRAY",			Color.argb(255, 171, 171, 171), 6);
    	add_color("IVORY_GRAY",			Color.argb(255, 224, 209, 190), 6);
    	add_color("SHELL_WIHTE_GRAY",	Color.argb(255, 236, 230, 225), 6);
    	add_color("ROSE_GRAY",			Color.argb(255, 147, 127, 128), 6);
    	// Shares ROSE_GRAY's base color and type, so both names map to equal sets.
    	add_color("LIGHT_GRAY",			Color.argb(255, 147, 127, 128), 6);
    	// The only entry built from two bases: the area is Color.DKGRAY and the ball is
    	// LIGHT_BLUE's first derived shade, (38+107, 188+52, 248-5) = (145, 240, 243). This is why
    	// LIGHT_BLUE must be registered above this line.
    	add_color("DARK_BLUE",			Color.DKGRAY, _C("LIGHT_BLUE")[1], 6);
	}
    	
    	
    	/**
    	 * Takes the base entry of each of nine named sets and passes it through
    	 * BitmapUtils.get_color_with_new_alpha with 50. This initializer runs after the static
    	 * block above, so every _C lookup here finds a filled set.
    	 */
    	public static final int[] OVAL_PROGRESS_BACK_COLORS = new int[] {
    		BitmapUtils.get_color_with_new_alpha(50, _C("APRICOT_RED")[0]),
    		BitmapUtils.get_color_with_new_alpha(50, _C("MADDER_RED")[0]),
    		BitmapUtils.get_color_with_new_alpha(50, _C("REDDISH_BROWN")[0]),
    		BitmapUtils.get_color_with_new_alpha(50, _C("MAROON_PURPLE")[0]),
    		BitmapUtils.get_color_with_new_alpha(50, _C("MALACHITE_GREEN")[0]),
    		BitmapUtils.get_color_with_new_alpha(50, _C("LEAF_GREEN")[0]),
    		BitmapUtils.get_color_with_new_alpha(50, _C("YELLOW_GREEN")[0]),
    		BitmapUtils.get_color_with_new_alpha(50, _C("OCHER_YELLOW")[0]),
    		BitmapUtils.get_color_with_new_alpha(50, _C("LIGHT_PINK_RED")[0]),
    	};
    	public static final int[] OVAL_PROGRESS_FRONT_COLORS = new int[OVAL_PROGRESS_BACK_COLORS.length];
    	static {
    		for(int i = 0; i < OVAL_PROGRESS_BACK_COLORS.length; ++i) {
    			// Derives each front color from the matching back color by passing 200 to the same
    			// helper, so the two arrays stay index-aligned.
    			OVAL_PROGRESS_FRONT_COLORS[i] = BitmapUtils.get_color_with_new_alpha(200, OVAL_PROGRESS_BACK_COLORS[i]);
    		}
    	}
    	
    	//彩虹色(9)
    	public static final String[] RAIN_BOW_COLORS_NAME = new String[] {"ROSE_RED", "MADDER_RED", "LEAF_GREEN", "MOSS_GREEN", "IRON_BLUE",
    		"BLUE_PURPLE", "INDIGO_PURPLE", "OCHER_YELLOW", "ORANGE_YELLOW"};
    	/**
    	 * Filled by the next static block, which reads slot 0 of each set named in
    	 * RAIN_BOW_COLORS_NAME and passes it through get_color_with_new_alpha with 255.
    	 */
    	public static int[] RAIN_BOW_COLORS = new int[RAIN_BOW_COLORS_NAME.length];
    	static {
    		for(int i = 0; i < RAIN_BOW_COLORS_NAME.length; ++i) {
    			RAIN_BOW_COLORS[i] = BitmapUtils.get_color_with_new_alpha(255, _C(RAIN_BOW_COLORS_NAME[i])[0]);
    		}
    	}
    	//反转彩虹色(9)
    	public static final int[] REVERSE_RAIN_BOW_COLORS = new int[RAIN_BOW_COLORS.length];
    	static {
    		// i walks down from 8 while j climbs from 0, so entry 0 is the one built from
    		// ORANGE_YELLOW and entry 8 the one from ROSE_RED.
    		for(int i = RAIN_BOW_COLORS.length - 1, j = 0; i >= 0; --i, ++j) {
    			REVERSE_RAIN_BOW_COLORS[j] = RAIN_BOW_COLORS[i];
    		}
    	}
    	
    	/**
    	 * Holds 18 names: nine fixed picks in slots 0–8, then the nine rainbow names in their
    	 * original order in slots 9–17.
    	 */
    	public static String[] CONSISTENT_COLORS = new String[RAIN_BOW_COLORS_NAME.length + 9];
    	static {
    		CONSISTENT_COLORS[0] = "PEACOCK_BLUE";
    		CONSISTENT_COLORS[1] = "PINE_LEAF_GREEN";
    		CONSISTENT_COLORS[2] = "MAROON_PURPLE";
    		CONSISTENT_COLORS[3] = "NILE_BLUE";
    		CONSISTENT_COLORS[4] = "LEAF_GREEN";
    		CONSISTENT_COLORS[5] = "CHEESE_BROWN";
    		CONSISTENT_COLORS[6] = "AQUA_BLUE";
    		CONSISTENT_COLORS[7] = "BLOODLESS_RED";
    		CONSISTENT_COLORS[8] = "TEA_GREEN";
    		for(int i = 0; i < RAIN_BOW_COLORS_NAME.length; ++i) {
    			CONSISTENT_COLORS[i + 9] = RAIN_BOW_COLORS_NAME[i];
    		}
    	}
}
