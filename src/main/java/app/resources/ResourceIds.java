/*
 * Holds fixed tables of attribute resource ids as public static int arrays, plus int constants
 * naming positions inside some of those arrays. A caller picks an array and, where position
 * constants exist, reads one entry as ATTRS_n[ATTRS_n_INDEX_i]. A constant is only meaningful with
 * the array whose number it carries, because the same id often sits at different positions in
 * different arrays. Each array lists its ids in strictly ascending order, so adding an id shifts
 * every later position and every later index constant of that array. The arrays are shared by all
 * readers: final stops reassigning the fields, not writing their elements.
 */
package app.resources;

/**
 * Integer arrays of attribute resource ids, each followed by the positions of single attributes within it.
 * {@code ATTRS_n_INDEX_i} holds the position {@code i} of an attribute in the array {@code ATTRS_n}.
 */
public final class ResourceIds {

    /**
     * Twenty-nine ids with no index constants, so a reader counts positions by hand: for example
     * 2130969001 is at position 12, since positions 5 to 12 hold 2130968908 through 2130969001.
     */
    public static final int[] ATTRS_1 = new int[]{2130968647, 2130968654, 2130968655, 2130968906, 2130968907,
            2130968908, 2130968909, 2130968910, 2130968911, 2130968950, 2130968969, 2130968970, 2130969001,
            2130969125, 2130969132, 2130969140, 2130969141, 2130969145, 2130969164, 2130969185, 2130969308,
            2130969410, 2130969461, 2130969468, 2130969469, 2130969590, 2130969594, 2130969725, 2130969738};
    /**
     * A one-element array whose only valid position is 0; the same id 16842931 also opens
     * ATTRS_40, ATTRS_65 and ATTRS_96, each time at position 0.
     */
    public static final int[] ATTRS_2 = new int[]{16842931};
    /**
     * Single id 16843071, which sits at position 0 in ATTRS_25, at 3 in ATTRS_125 and at 4 in
     * ATTRS_128, so its position depends on which array is read.
     */
    public static final int[] ATTRS_3 = new int[]{16843071};
    /**
     * Length zero: it names no attribute, a loop over it runs no times, and any index read, even
     * 0, throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_4 = new int[0];
    /**
     * Shares its first two ids with ATTRS_1 at the same positions 0 and 1, and its last id
     * 2130969738 with the last of ATTRS_1, which sits at 5 here but at 28 there.
     */
    public static final int[] ATTRS_5 = new int[]{2130968647, 2130968654, 2130968843, 2130969125, 2130969594,
            2130969738};
    public static final int[] ATTRS_6 = new int[]{2130969023, 2130969170};
    /**
     * Eight ids in ascending order: 16842994 comes first only because it is numerically the
     * smallest, and the other seven follow in the order of their values.
     */
    public static final int[] ATTRS_7 = new int[]{16842994, 2130968711, 2130968712, 2130969297, 2130969298,
            2130969406, 2130969532, 2130969546};
    /**
     * Holds the same six ids in the same order as ATTRS_116, but the two fields are separate array
     * objects, so == and Object.equals between them are false while java.util.Arrays.equals is
     * true.
     */
    public static final int[] ATTRS_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * The id 16843161 is at position 1 here and at position 0 in ATTRS_10 and ATTRS_117.
     */
    public static final int[] ATTRS_9 = new int[]{16842960, 16843161};
    public static final int[] ATTRS_10 = new int[]{16843161, 16843849, 16843850, 16843851};

    /**
     * Eight ids whose positions 0 to 7 all have a constant below; for example
     * ATTRS_11[ATTRS_11_INDEX_3] yields 2130969001 and ATTRS_11[ATTRS_11_INDEX_0] yields 16842964.
     */
    public static final int[] ATTRS_11 = new int[]{16842964, 16843919, 16844096, 2130969001, 2130969024,
            2130969287, 2130969288, 2130969579};
    /**
     * Each index constant is a static final int set from a literal, so Java treats it as a
     * compile-time constant: other classes copy its value when compiled, changing it needs those
     * callers recompiled, and reading it does not trigger class initialization, unlike reading an
     * array field.
     */
    public static final int ATTRS_11_INDEX_0 = 0;
    public static final int ATTRS_11_INDEX_1 = 1;
    public static final int ATTRS_11_INDEX_2 = 2;
    public static final int ATTRS_11_INDEX_3 = 3;
    public static final int ATTRS_11_INDEX_4 = 4;
    public static final int ATTRS_11_INDEX_5 = 5;
    public static final int ATTRS_11_INDEX_6 = 6;
    public static final int ATTRS_11_INDEX_7 = 7;

    /**
     * Four ids with no index constants; an entry is reached only through a literal position.
     */
    public static final int[] ATTRS_12 = new int[]{2130969573, 2130969574, 2130969576, 2130969577};

    /**
     * Three consecutive ids, 2130969283 to 2130969285, so each constant below equals the id minus
     * 2130969283; for example INDEX_2 selects 2130969285.
     */
    public static final int[] ATTRS_13 = new int[]{2130969283, 2130969284, 2130969285};
    public static final int ATTRS_13_INDEX_0 = 0;
    public static final int ATTRS_13_INDEX_1 = 1;
    public static final int ATTRS_13_INDEX_2 = 2;

    /**
     * Four ids: one low value followed by 2130969564, 2130969723 and 2130969724, no position
     * constants.
     */
    public static final int[] ATTRS_14 = new int[]{16843033, 2130969564, 2130969723, 2130969724};
    public static final int[] ATTRS_15 = new int[]{16843074, 2130969718, 2130969719, 2130969720};
    /**
     * Starts with 16842804, which is also position 0 of ATTRS_17, ATTRS_26, ATTRS_81, ATTRS_126
     * and ATTRS_128, one of the few ids that keeps the same position across several arrays.
     */
    public static final int[] ATTRS_16 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
            16843667};
    /**
     * Twenty-two ids with no constants; 2130969104 lies at position 16 here but at 12 in
     * ATTRS_123, so ATTRS_123_INDEX_12 must not be used to read this array.
     */
    public static final int[] ATTRS_17 = new int[]{16842804, 2130968640, 2130968641, 2130968642, 2130968643,
            2130968644, 2130968982, 2130968983, 2130968984, 2130968985, 2130968987, 2130968988, 2130968989,
            2130968990, 2130969005, 2130969073, 2130969104, 2130969113, 2130969212, 2130969290, 2130969638,
            2130969693};
    /**
     * The longest array here, 127 ids with no index constants; because order is ascending, a new
     * id belongs between its numeric neighbours and moves every later entry up by one.
     */
    public static final int[] ATTRS_18 = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580,
            2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
            2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597,
            2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605,
            2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968614, 2130968620, 2130968621,
            2130968622, 2130968623, 2130968639, 2130968685, 2130968704, 2130968705, 2130968706, 2130968707,
            2130968708, 2130968714, 2130968715, 2130968791, 2130968801, 2130968856, 2130968857, 2130968858,
            2130968860, 2130968861, 2130968862, 2130968863, 2130968880, 2130968882, 2130968893, 2130968921,
            2130968965, 2130968966, 2130968967, 2130968972, 2130968977, 2130968994, 2130968995, 2130968998,
            2130968999, 2130969000, 2130969140, 2130969158, 2130969293, 2130969294, 2130969295, 2130969296,
            2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
            2130969307, 2130969435, 2130969436, 2130969437, 2130969460, 2130969462, 2130969476, 2130969478,
            2130969479, 2130969480, 2130969510, 2130969511, 2130969512, 2130969513, 2130969556, 2130969557,
            2130969603, 2130969661, 2130969663, 2130969664, 2130969665, 2130969667, 2130969668, 2130969669,
            2130969670, 2130969681, 2130969682, 2130969740, 2130969741, 2130969743, 2130969744, 2130969781,
            2130969795, 2130969796, 2130969797, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802,
            2130969803, 2130969804};

    /**
     * Twelve ids, and the constants below cover every position 0 to 11; for example
     * ATTRS_19[ATTRS_19_INDEX_6] yields 2130969142 and INDEX_11 yields the last id 2130969780.
     */
    public static final int[] ATTRS_19 = new int[]{2130968648, 2130968658, 2130968659, 2130968661, 2130968662,
            2130968663, 2130969142, 2130969143, 2130969356, 2130969416, 2130969779, 2130969780};
    public static final int ATTRS_19_INDEX_0 = 0;
    public static final int ATTRS_19_INDEX_1 = 1;
    public static final int ATTRS_19_INDEX_2 = 2;
    public static final int ATTRS_19_INDEX_3 = 3;
    public static final int ATTRS_19_INDEX_4 = 4;
    public static final int ATTRS_19_INDEX_5 = 5;
    public static final int ATTRS_19_INDEX_6 = 6;
    public static final int ATTRS_19_INDEX_7 = 7;
    public static final int ATTRS_19_INDEX_8 = 8;
    public static final int ATTRS_19_INDEX_9 = 9;
    public static final int ATTRS_19_INDEX_10 = 10;
    public static final int ATTRS_19_INDEX_11 = 11;

    /**
     * Nine ids with no constants, beginning with 16843065 and continuing in ascending order to
     * 2130969758.
     */
    public static final int[] ATTRS_20 = new int[]{16843065, 2130969130, 2130969165, 2130969367, 2130969525,
            2130969527, 2130969753, 2130969756, 2130969758};
    /**
     * Twelve ids; 2130969428, 2130969430 and 2130969431 are at positions 9, 10 and 11 here, at 16,
     * 17 and 18 in ATTRS_23, and at 3, 4 and 5 in ATTRS_57.
     */
    public static final int[] ATTRS_21 = new int[]{2130968656, 2130969001, 2130969041, 2130969042, 2130969043,
            2130969044, 2130969045, 2130969133, 2130969409, 2130969428, 2130969430, 2130969431};
    public static final int[] ATTRS_22 = new int[]{16843072, 2130969179};

    /**
     * Twenty-two ids while the constants below run from 0 to 20, so the last entry, 2130969522 at
     * position 21, has no named constant; as an example, ATTRS_23_INDEX_16 selects 2130969428.
     */
    public static final int[] ATTRS_23 = new int[]{16843039, 16843040, 16843840, 2130968656, 2130968672,
            2130968673, 2130968674, 2130968675, 2130968676, 2130968678, 2130968679, 2130968680, 2130969119,
            2130969313, 2130969314, 2130969315, 2130969428, 2130969430, 2130969431, 2130969434, 2130969519,
            2130969522};
    /**
     * Constants 0 to 20 here match the first twenty-one positions one to one; INDEX_20 selects
     * 2130969519.
     */
    public static final int ATTRS_23_INDEX_0 = 0;
    public static final int ATTRS_23_INDEX_1 = 1;
    public static final int ATTRS_23_INDEX_2 = 2;
    public static final int ATTRS_23_INDEX_3 = 3;
    public static final int ATTRS_23_INDEX_4 = 4;
    public static final int ATTRS_23_INDEX_5 = 5;
    public static final int ATTRS_23_INDEX_6 = 6;
    public static final int ATTRS_23_INDEX_7 = 7;
    public static final int ATTRS_23_INDEX_8 = 8;
    public static final int ATTRS_23_INDEX_9 = 9;
    public static final int ATTRS_23_INDEX_10 = 10;
    public static final int ATTRS_23_INDEX_11 = 11;
    public static final int ATTRS_23_INDEX_12 = 12;
    public static final int ATTRS_23_INDEX_13 = 13;
    public static final int ATTRS_23_INDEX_14 = 14;
    public static final int ATTRS_23_INDEX_15 = 15;
    public static final int ATTRS_23_INDEX_16 = 16;
    public static final int ATTRS_23_INDEX_17 = 17;
    public static final int ATTRS_23_INDEX_18 = 18;
    public static final int ATTRS_23_INDEX_19 = 19;
    public static final int ATTRS_23_INDEX_20 = 20;

    /**
     * Single id with no constant; position 0 is its only valid index.
     */
    public static final int[] ATTRS_24 = new int[]{2130968624};
    /**
     * Thirteen ids; 2130968915 is at position 10 here but at position 3 in ATTRS_110, so the
     * constants of ATTRS_110 cannot be reused on this array.
     */
    public static final int[] ATTRS_25 = new int[]{16843071, 16843072, 2130968718, 2130968719, 2130968720,
            2130968722, 2130968723, 2130968724, 2130968912, 2130968913, 2130968915, 2130968916, 2130968918};

    /**
     * Forty-two ids; the constants below name positions 0, 1, 3 to 37 and 39 to 41, so position 2
     * (16842904) and position 38 (2130969522) have no named constant.
     */
    public static final int[] ATTRS_26 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968794, 2130968795, 2130968799, 2130968800, 2130968802, 2130968803, 2130968804,
            2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968817,
            2130968818, 2130968819, 2130968821, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840,
            2130968841, 2130968842, 2130969015, 2130969131, 2130969146, 2130969150, 2130969493, 2130969519,
            2130969522, 2130969529, 2130969683, 2130969699};
    /**
     * As an example, ATTRS_26_INDEX_7 selects 2130968794, the first id above the 1684xxxx values
     * at the head of the array.
     */
    public static final int ATTRS_26_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_1 = 1;
    /**
     * Position 2 still holds 16842904 and still counts, so INDEX_3 selects the fourth id,
     * 16842923.
     */
    public static final int ATTRS_26_INDEX_3 = 3;
    public static final int ATTRS_26_INDEX_4 = 4;
    public static final int ATTRS_26_INDEX_5 = 5;
    public static final int ATTRS_26_INDEX_6 = 6;
    public static final int ATTRS_26_INDEX_7 = 7;
    public static final int ATTRS_26_INDEX_8 = 8;
    public static final int ATTRS_26_INDEX_9 = 9;
    public static final int ATTRS_26_INDEX_10 = 10;
    public static final int ATTRS_26_INDEX_11 = 11;
    public static final int ATTRS_26_INDEX_12 = 12;
    public static final int ATTRS_26_INDEX_13 = 13;
    public static final int ATTRS_26_INDEX_14 = 14;
    public static final int ATTRS_26_INDEX_15 = 15;
    public static final int ATTRS_26_INDEX_16 = 16;
    public static final int ATTRS_26_INDEX_17 = 17;
    public static final int ATTRS_26_INDEX_18 = 18;
    public static final int ATTRS_26_INDEX_19 = 19;
    public static final int ATTRS_26_INDEX_20 = 20;
    public static final int ATTRS_26_INDEX_21 = 21;
    public static final int ATTRS_26_INDEX_22 = 22;
    public static final int ATTRS_26_INDEX_23 = 23;
    public static final int ATTRS_26_INDEX_24 = 24;
    public static final int ATTRS_26_INDEX_25 = 25;
    public static final int ATTRS_26_INDEX_26 = 26;
    public static final int ATTRS_26_INDEX_27 = 27;
    public static final int ATTRS_26_INDEX_28 = 28;
    public static final int ATTRS_26_INDEX_29 = 29;
    public static final int ATTRS_26_INDEX_30 = 30;
    public static final int ATTRS_26_INDEX_31 = 31;
    public static final int ATTRS_26_INDEX_32 = 32;
    public static final int ATTRS_26_INDEX_33 = 33;
    public static final int ATTRS_26_INDEX_34 = 34;
    public static final int ATTRS_26_INDEX_35 = 35;
    public static final int ATTRS_26_INDEX_36 = 36;
    public static final int ATTRS_26_INDEX_37 = 37;
    /**
     * The constants resume after 37: INDEX_39 selects 2130969529, while 2130969522 at position 38
     * stays unnamed.
     */
    public static final int ATTRS_26_INDEX_39 = 39;
    public static final int ATTRS_26_INDEX_40 = 40;
    public static final int ATTRS_26_INDEX_41 = 41;

    /**
     * Seven ids, every position named; 2130969516 is at position 4 and 2130969548 at 6, while
     * ATTRS_72 holds the same two ids at positions 1 and 2.
     */
    public static final int[] ATTRS_27 = new int[]{2130968793, 2130968813, 2130968814, 2130968815, 2130969516,
            2130969547, 2130969548};
    public static final int ATTRS_27_INDEX_0 = 0;
    public static final int ATTRS_27_INDEX_1 = 1;
    public static final int ATTRS_27_INDEX_2 = 2;
    public static final int ATTRS_27_INDEX_3 = 3;
    public static final int ATTRS_27_INDEX_4 = 4;
    public static final int ATTRS_27_INDEX_5 = 5;
    public static final int ATTRS_27_INDEX_6 = 6;

    /**
     * Three ids with no constants.
     */
    public static final int[] ATTRS_28 = new int[]{2130969166, 2130969168, 2130969169};

    /**
     * Two ids, both named below, so INDEX_1 selects 2130968835.
     */
    public static final int[] ATTRS_29 = new int[]{2130968832, 2130968835};
    public static final int ATTRS_29_INDEX_0 = 0;
    public static final int ATTRS_29_INDEX_1 = 1;

    /**
     * Three ids; 2130969344 is at position 1 here, while ATTRS_102 holds it alone at position 0.
     */
    public static final int[] ATTRS_30 = new int[]{2130968833, 2130969344, 2130969517};
    public static final int ATTRS_30_INDEX_0 = 0;
    public static final int ATTRS_30_INDEX_1 = 1;
    public static final int ATTRS_30_INDEX_2 = 2;

    /**
     * Twenty-three ids with no index constants.
     */
    public static final int[] ATTRS_31 = new int[]{2130968847, 2130968848, 2130968849, 2130968919, 2130969026,
            2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969040,
            2130969115, 2130969359, 2130969500, 2130969502, 2130969580, 2130969725, 2130969727, 2130969728,
            2130969735, 2130969739};
    public static final int[] ATTRS_32 = new int[]{2130969221, 2130969222};
    /**
     * Five ids mixing low and high values; 16843173 also opens ATTRS_55, and 16843551 follows it
     * here.
     */
    public static final int[] ATTRS_33 = new int[]{16843173, 16843551, 16844359, 2130968625, 2130969208};
    public static final int[] ATTRS_34 = new int[]{16843015, 2130968709, 2130968716, 2130968717};
    /**
     * A long array with no constants that shares a long ascending run of ids with ATTRS_36,
     * ATTRS_38 and ATTRS_63; since each holds different extra ids, the same id lands at different
     * positions in each.
     */
    public static final int[] ATTRS_35 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
            16843840, 2130968628, 2130968629, 2130968667, 2130968668, 2130968669, 2130968787, 2130968901,
            2130968902, 2130968981, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089,
            2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969098,
            2130969099, 2130969100, 2130969101, 2130969102, 2130969121, 2130969223, 2130969224, 2130969225,
            2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233,
            2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
            2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249,
            2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257,
            2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
            2130969266, 2130969267, 2130969268, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
            2130969275, 2130969276, 2130969277, 2130969278, 2130969281, 2130969286, 2130969400, 2130969401,
            2130969443, 2130969450, 2130969458, 2130969470, 2130969471, 2130969472, 2130969761, 2130969763,
            2130969765, 2130969786};
    /**
     * Similar to ATTRS_35 but it also holds 16842965 to 16842969 near its start, which pushes
     * every later id further along than in ATTRS_35.
     */
    public static final int[] ATTRS_36 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
            16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968667,
            2130968668, 2130968669, 2130968787, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829,
            2130968898, 2130968901, 2130968902, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088,
            2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096,
            2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969121, 2130969215, 2130969223,
            2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231,
            2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
            2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247,
            2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
            2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
            2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969270, 2130969271, 2130969272,
            2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969281, 2130969282,
            2130969286};
    public static final int[] ATTRS_37 = new int[]{2130968904, 2130969454};
    /**
     * Holds 16843189 and 16843190 between 16843072 and 16843551, so every later id sits two places
     * further along than it would without them.
     */
    public static final int[] ATTRS_38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551,
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
            16843702, 16843770, 16843840, 2130968628, 2130968629, 2130968667, 2130968668, 2130968669, 2130968787,
            2130968897, 2130968901, 2130968902, 2130968964, 2130968981, 2130969084, 2130969085, 2130969086,
            2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094,
            2130969095, 2130969096, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969121,
            2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230,
            2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
            2130969239, 2130969240, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247,
            2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
            2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
            2130969265, 2130969266, 2130969267, 2130969268, 2130969270, 2130969271, 2130969272, 2130969273,
            2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969281, 2130969286, 2130969400,
            2130969401, 2130969443, 2130969450, 2130969458, 2130969472, 2130969763, 2130969765};
    public static final int[] ATTRS_39 = new int[]{2130969207, 2130969578};
    /**
     * Seven ids beginning with 16842931, which also begins ATTRS_2, ATTRS_65 and ATTRS_96.
     */
    public static final int[] ATTRS_40 = new int[]{16842931, 2130969218, 2130969219, 2130969220, 2130969269,
            2130969279, 2130969280};
    public static final int[] ATTRS_41 = new int[]{2130968637, 2130968944, 2130968945, 2130968946, 2130968947,
            2130968948, 2130968949, 2130968951, 2130968952, 2130968953, 2130969365};
    public static final int[] ATTRS_42 = new int[]{2130968635, 2130968636, 2130968664, 2130968855, 2130968986,
            2130969118, 2130969555, 2130969706};
    /**
     * Single id 2130969001, the same value found at position 3 of ATTRS_11, 6 of ATTRS_113 and 9
     * of ATTRS_71.
     */
    public static final int[] ATTRS_43 = new int[]{2130969001};
    public static final int[] ATTRS_44 = new int[]{2130968846, 2130969001, 2130969034, 2130969131, 2130969529,
            2130969542};

    /**
     * Two ids, both named; ATTRS_47 holds only the first, so INDEX_0 of both arrays selects
     * 2130968670.
     */
    public static final int[] ATTRS_45 = new int[]{2130968670, 2130968671};
    public static final int ATTRS_45_INDEX_0 = 0;
    public static final int ATTRS_45_INDEX_1 = 1;

    /**
     * Twenty-four ids with no index constants, starting at 16842766 and ending at 2130969774.
     */
    public static final int[] ATTRS_46 = new int[]{16842766, 2130968656, 2130968657, 2130968684, 2130969001,
            2130969015, 2130969046, 2130969047, 2130969053, 2130969054, 2130969055, 2130969057, 2130969061,
            2130969062, 2130969063, 2130969131, 2130969144, 2130969358, 2130969467, 2130969493, 2130969519,
            2130969522, 2130969529, 2130969774};

    /**
     * One id, the same as position 0 of ATTRS_45.
     */
    public static final int[] ATTRS_47 = new int[]{2130968670};
    public static final int ATTRS_47_INDEX_0 = 0;

    /**
     * Two ids, both named: INDEX_0 selects 2130969196 and INDEX_1 selects 2130969291.
     */
    public static final int[] ATTRS_48 = new int[]{2130969196, 2130969291};
    public static final int ATTRS_48_INDEX_0 = 0;
    public static final int ATTRS_48_INDEX_1 = 1;

    /**
     * Seven consecutive ids, 2130969105 to 2130969111, with no constants, so position equals id
     * minus 2130969105.
     */
    public static final int[] ATTRS_49 = new int[]{2130969105, 2130969106, 2130969107, 2130969108, 2130969109,
            2130969110, 2130969111};
    public static final int[] ATTRS_50 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969103,
            2130969112, 2130969113, 2130969114, 2130969770};

    /**
     * Three ids, all named; INDEX_2 selects 2130969116, the only high value.
     */
    public static final int[] ATTRS_51 = new int[]{16843017, 16843264, 2130969116};
    public static final int ATTRS_51_INDEX_0 = 0;
    public static final int ATTRS_51_INDEX_1 = 1;
    public static final int ATTRS_51_INDEX_2 = 2;

    /**
     * Three ids; ATTRS_53 holds the same values without 16842960, so 16842961 is at position 2
     * here but at 1 there.
     */
    public static final int[] ATTRS_52 = new int[]{16842755, 16842960, 16842961};
    public static final int[] ATTRS_53 = new int[]{16842755, 16842961};
    /**
     * Twelve low ids with no index constants.
     */
    public static final int[] ATTRS_54 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_55 = new int[]{16843173, 16844052};
    /**
     * Fourteen ids with no constants, from 2130968627 to 2130969788.
     */
    public static final int[] ATTRS_56 = new int[]{2130968627, 2130968681, 2130968702, 2130968920, 2130968941,
            2130969159, 2130969160, 2130969161, 2130969162, 2130969426, 2130969495, 2130969496, 2130969497,
            2130969788};
    /**
     * Seven ids equal, in the same order, to positions 13 to 19 of ATTRS_23; a position here plus
     * 13 gives the position of the same id there.
     */
    public static final int[] ATTRS_57 = new int[]{2130969313, 2130969314, 2130969315, 2130969428, 2130969430,
            2130969431, 2130969434};
    /**
     * Nineteen ids with no index constants, ending with 2130969761, 2130969763 and 2130969765.
     */
    public static final int[] ATTRS_58 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968943, 2130969117, 2130969400,
            2130969402, 2130969761, 2130969763, 2130969765};
    /**
     * Twenty-one ids; 2130969790 is at position 16 here but at 17 in ATTRS_61, because ATTRS_61
     * holds 2130969789 just before it and ends at 2130969793 instead of 2130969794.
     */
    public static final int[] ATTRS_59 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968943, 2130969117, 2130969400, 2130969402, 2130969763,
            2130969765, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794};
    /**
     * Twelve ids with no constants.
     */
    public static final int[] ATTRS_60 = new int[]{2130968943, 2130968981, 2130969117, 2130969205, 2130969402,
            2130969443, 2130969445, 2130969446, 2130969447, 2130969448, 2130969549, 2130969763};
    public static final int[] ATTRS_61 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968943, 2130969117, 2130969400, 2130969402, 2130969763,
            2130969765, 2130969789, 2130969790, 2130969791, 2130969792, 2130969793};
    /**
     * Thirteen ids with no constants, from 2130969117 to 2130969785.
     */
    public static final int[] ATTRS_62 = new int[]{2130969117, 2130969402, 2130969403, 2130969404, 2130969418,
            2130969420, 2130969421, 2130969767, 2130969768, 2130969769, 2130969783, 2130969784, 2130969785};
    /**
     * A long array with no constants that shares most of its ascending run with ATTRS_35 and ends
     * with 2130969357, 2130969361, 2130969366 and 2130969370.
     */
    public static final int[] ATTRS_63 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843701, 16843702, 2130968667, 2130968668, 2130968669, 2130968787, 2130968901, 2130968902,
            2130969121, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229,
            2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237,
            2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245,
            2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253,
            2130969254, 2130969255, 2130969256, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262,
            2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969270, 2130969271,
            2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969281,
            2130969286, 2130969357, 2130969361, 2130969366, 2130969370};
    /**
     * Nine ids; 16842948 sits at position 1 here, after 16842927.
     */
    public static final int[] ATTRS_64 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968970,
            2130968975, 2130969362, 2130969528};
    /**
     * Four ids starting with 16842931.
     */
    public static final int[] ATTRS_65 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_66 = new int[]{2130969163, 2130969167};
    public static final int[] ATTRS_67 = new int[]{16843436, 16843437};
    public static final int[] ATTRS_68 = new int[]{2130968649, 2130968650, 2130968651, 2130968652};
    public static final int[] ATTRS_69 = new int[]{2130969316, 2130969317, 2130969318, 2130969319, 2130969320,
            2130969321};

    /**
     * Three ids, all named; 16843296 is at position 0 here and at 2 in ATTRS_108.
     */
    public static final int[] ATTRS_70 = new int[]{16843296, 2130969544, 2130969545};
    public static final int ATTRS_70_INDEX_0 = 0;
    public static final int ATTRS_70_INDEX_1 = 1;
    public static final int ATTRS_70_INDEX_2 = 2;

    /**
     * Twenty-one ids; the constants below name 0 to 16, 19 and 20, so positions 17 and 18, holding
     * 2130969519 and 2130969522, are unnamed.
     */
    public static final int[] ATTRS_71 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968656, 2130968657, 2130968929, 2130969001, 2130969145, 2130969147, 2130969148, 2130969149,
            2130969151, 2130969152, 2130969493, 2130969519, 2130969522, 2130969581, 2130969583};
    public static final int ATTRS_71_INDEX_0 = 0;
    public static final int ATTRS_71_INDEX_1 = 1;
    public static final int ATTRS_71_INDEX_2 = 2;
    public static final int ATTRS_71_INDEX_3 = 3;
    public static final int ATTRS_71_INDEX_4 = 4;
    public static final int ATTRS_71_INDEX_5 = 5;
    public static final int ATTRS_71_INDEX_6 = 6;
    public static final int ATTRS_71_INDEX_7 = 7;
    public static final int ATTRS_71_INDEX_8 = 8;
    public static final int ATTRS_71_INDEX_9 = 9;
    public static final int ATTRS_71_INDEX_10 = 10;
    public static final int ATTRS_71_INDEX_11 = 11;
    public static final int ATTRS_71_INDEX_12 = 12;
    public static final int ATTRS_71_INDEX_13 = 13;
    public static final int ATTRS_71_INDEX_14 = 14;
    public static final int ATTRS_71_INDEX_15 = 15;
    public static final int ATTRS_71_INDEX_16 = 16;
    /**
     * The constants jump from 16 to 19: INDEX_19 selects 2130969581 and INDEX_20 selects the last
     * id 2130969583.
     */
    public static final int ATTRS_71_INDEX_19 = 19;
    public static final int ATTRS_71_INDEX_20 = 20;

    /**
     * Three ids, all named; INDEX_0 selects 2130968792.
     */
    public static final int[] ATTRS_72 = new int[]{2130968792, 2130969516, 2130969548};
    public static final int ATTRS_72_INDEX_0 = 0;
    public static final int ATTRS_72_INDEX_1 = 1;
    public static final int ATTRS_72_INDEX_2 = 2;

    /**
     * Ten ids; constants name positions 1 to 4 and 6 to 9, so position 0 (16843277) and position 5
     * (2130969415) are unnamed.
     */
    public static final int[] ATTRS_73 = new int[]{16843277, 2130968954, 2130968955, 2130968956, 2130968957,
            2130969415, 2130969477, 2130969805, 2130969806, 2130969807};
    public static final int ATTRS_73_INDEX_1 = 1;
    public static final int ATTRS_73_INDEX_2 = 2;
    public static final int ATTRS_73_INDEX_3 = 3;
    public static final int ATTRS_73_INDEX_4 = 4;
    /**
     * INDEX_6 selects 2130969477, the id after the unnamed 2130969415 at position 5.
     */
    public static final int ATTRS_73_INDEX_6 = 6;
    public static final int ATTRS_73_INDEX_7 = 7;
    public static final int ATTRS_73_INDEX_8 = 8;
    public static final int ATTRS_73_INDEX_9 = 9;

    /**
     * Ten ids, every position named; positions 0 to 3 hold 16843191 to 16843194, which are
     * positions 1 to 4 of ATTRS_71.
     */
    public static final int[] ATTRS_74 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969177, 2130969189,
            2130969190, 2130969197, 2130969198, 2130969202};
    public static final int ATTRS_74_INDEX_0 = 0;
    public static final int ATTRS_74_INDEX_1 = 1;
    public static final int ATTRS_74_INDEX_2 = 2;
    public static final int ATTRS_74_INDEX_3 = 3;
    public static final int ATTRS_74_INDEX_4 = 4;
    public static final int ATTRS_74_INDEX_5 = 5;
    public static final int ATTRS_74_INDEX_6 = 6;
    public static final int ATTRS_74_INDEX_7 = 7;
    public static final int ATTRS_74_INDEX_8 = 8;
    public static final int ATTRS_74_INDEX_9 = 9;

    /**
     * Thirteen ids with no constants; the last five match the end of ATTRS_71 in the same order.
     */
    public static final int[] ATTRS_75 = new int[]{16843237, 2130968721, 2130968794, 2130968796, 2130968797,
            2130968798, 2130968799, 2130969493, 2130969519, 2130969522, 2130969575, 2130969581, 2130969583};

    /**
     * Three ids, all named; ATTRS_78 drops the middle one, so 2130969775 is read with INDEX_2 here
     * but INDEX_1 there.
     */
    public static final int[] ATTRS_76 = new int[]{2130968716, 2130968786, 2130969775};
    public static final int ATTRS_76_INDEX_0 = 0;
    public static final int ATTRS_76_INDEX_1 = 1;
    public static final int ATTRS_76_INDEX_2 = 2;

    /**
     * Five ids with no constants.
     */
    public static final int[] ATTRS_77 = new int[]{2130968971, 2130968973, 2130968974, 2130968976, 2130969213};

    public static final int[] ATTRS_78 = new int[]{2130968716, 2130969775};
    public static final int ATTRS_78_INDEX_0 = 0;
    public static final int ATTRS_78_INDEX_1 = 1;

    /**
     * Two ids, both named; 2130969519 and 2130969522 appear together in many other arrays, at
     * positions that differ from array to array.
     */
    public static final int[] ATTRS_79 = new int[]{2130969519, 2130969522};
    public static final int ATTRS_79_INDEX_0 = 0;
    public static final int ATTRS_79_INDEX_1 = 1;

    /**
     * Three ids, all named; ATTRS_81 differs only in its first id, so INDEX_1 and INDEX_2 select
     * the same values in both.
     */
    public static final int[] ATTRS_80 = new int[]{16843958, 16844159, 2130969290};
    public static final int ATTRS_80_INDEX_0 = 0;
    public static final int ATTRS_80_INDEX_1 = 1;
    public static final int ATTRS_80_INDEX_2 = 2;

    public static final int[] ATTRS_81 = new int[]{16842804, 16844159, 2130969290};
    public static final int ATTRS_81_INDEX_0 = 0;
    public static final int ATTRS_81_INDEX_1 = 1;
    public static final int ATTRS_81_INDEX_2 = 2;

    /**
     * Two ids with no constants.
     */
    public static final int[] ATTRS_82 = new int[]{2130968834, 2130969206};

    /**
     * Five ids, all named; 2130969409 is at position 2 here and at position 8 in ATTRS_21.
     */
    public static final int[] ATTRS_83 = new int[]{2130969309, 2130969311, 2130969409, 2130969591, 2130969726};
    public static final int ATTRS_83_INDEX_0 = 0;
    public static final int ATTRS_83_INDEX_1 = 1;
    public static final int ATTRS_83_INDEX_2 = 2;
    public static final int ATTRS_83_INDEX_3 = 3;
    public static final int ATTRS_83_INDEX_4 = 4;

    /**
     * Six ids with no constants; ATTRS_85 holds its first five ids too, but at different positions
     * and not 16843232.
     */
    public static final int[] ATTRS_84 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Twenty-three ids with no constants, from 16842754 to 2130969746.
     */
    public static final int[] ATTRS_85 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
            16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611,
            2130968613, 2130968626, 2130968905, 2130969151, 2130969152, 2130969417, 2130969526, 2130969746};
    /**
     * Nine ids with no constants.
     */
    public static final int[] ATTRS_86 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
            16843057, 2130969466, 2130969584};
    public static final int[] ATTRS_87 = new int[]{2130969371, 2130969372, 2130969373, 2130969374, 2130969375,
            2130969376};
    /**
     * Ten ids with no constants, ending with 2130969763.
     */
    public static final int[] ATTRS_88 = new int[]{2130968628, 2130968629, 2130968981, 2130969399, 2130969401,
            2130969443, 2130969470, 2130969471, 2130969472, 2130969763};
    public static final int[] ATTRS_89 = new int[]{2130969419, 2130969422};
    public static final int[] ATTRS_90 = new int[]{2130968633, 2130968942, 2130969215, 2130969377, 2130969400,
            2130969530};
    public static final int[] ATTRS_91 = new int[]{2130968958, 2130969216};
    public static final int[] ATTRS_92 = new int[]{2130969635, 2130969636, 2130969637};
    public static final int[] ATTRS_93 = new int[]{16843093, 16843097, 16843173, 2130969312, 2130969519};
    /**
     * Fourteen ids with no constants; 2130968656 opens it and 2130969001 follows at position 1.
     */
    public static final int[] ATTRS_94 = new int[]{2130968656, 2130969001, 2130969175, 2130969176, 2130969181,
            2130969182, 2130969186, 2130969187, 2130969188, 2130969200, 2130969201, 2130969202, 2130969211,
            2130969363};
    public static final int[] ATTRS_95 = new int[]{2130969124, 2130969184, 2130969364, 2130969428, 2130969434};

    /**
     * Thirty-five ids; the constants below name 0 to 27 and 30 to 34, so positions 28 and 29,
     * holding 2130969519 and 2130969522, are unnamed.
     */
    public static final int[] ATTRS_96 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968687, 2130968973,
            2130968974, 2130968992, 2130969001, 2130969124, 2130969176, 2130969178, 2130969180, 2130969181,
            2130969182, 2130969183, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193,
            2130969194, 2130969195, 2130969199, 2130969202, 2130969203, 2130969363, 2130969519, 2130969522,
            2130969585, 2130969586, 2130969587, 2130969588, 2130969747};
    public static final int ATTRS_96_INDEX_0 = 0;
    public static final int ATTRS_96_INDEX_1 = 1;
    public static final int ATTRS_96_INDEX_2 = 2;
    public static final int ATTRS_96_INDEX_3 = 3;
    public static final int ATTRS_96_INDEX_4 = 4;
    public static final int ATTRS_96_INDEX_5 = 5;
    public static final int ATTRS_96_INDEX_6 = 6;
    public static final int ATTRS_96_INDEX_7 = 7;
    public static final int ATTRS_96_INDEX_8 = 8;
    public static final int ATTRS_96_INDEX_9 = 9;
    public static final int ATTRS_96_INDEX_10 = 10;
    public static final int ATTRS_96_INDEX_11 = 11;
    public static final int ATTRS_96_INDEX_12 = 12;
    public static final int ATTRS_96_INDEX_13 = 13;
    public static final int ATTRS_96_INDEX_14 = 14;
    public static final int ATTRS_96_INDEX_15 = 15;
    public static final int ATTRS_96_INDEX_16 = 16;
    public static final int ATTRS_96_INDEX_17 = 17;
    public static final int ATTRS_96_INDEX_18 = 18;
    public static final int ATTRS_96_INDEX_19 = 19;
    public static final int ATTRS_96_INDEX_20 = 20;
    public static final int ATTRS_96_INDEX_21 = 21;
    public static final int ATTRS_96_INDEX_22 = 22;
    public static final int ATTRS_96_INDEX_23 = 23;
    public static final int ATTRS_96_INDEX_24 = 24;
    public static final int ATTRS_96_INDEX_25 = 25;
    public static final int ATTRS_96_INDEX_26 = 26;
    public static final int ATTRS_96_INDEX_27 = 27;
    /**
     * After the gap, INDEX_30 selects 2130969585 and INDEX_34 selects the last id 2130969747.
     */
    public static final int ATTRS_96_INDEX_30 = 30;
    public static final int ATTRS_96_INDEX_31 = 31;
    public static final int ATTRS_96_INDEX_32 = 32;
    public static final int ATTRS_96_INDEX_33 = 33;
    public static final int ATTRS_96_INDEX_34 = 34;

    public static final int[] ATTRS_97 = new int[]{2130968831, 2130969634};
    /**
     * Nineteen ids with no index constants.
     */
    public static final int[] ATTRS_98 = new int[]{2130968638, 2130968978, 2130968979, 2130968980, 2130969289,
            2130969353, 2130969360, 2130969405, 2130969413, 2130969424, 2130969494, 2130969559, 2130969560,
            2130969561, 2130969562, 2130969563, 2130969748, 2130969749, 2130969750};
    public static final int[] ATTRS_99 = new int[]{16843126, 16843465, 2130969425};
    public static final int[] ATTRS_100 = new int[]{2130969572};
    public static final int[] ATTRS_101 = new int[]{16842972, 16843551, 2130969257, 2130969400, 2130969786};

    /**
     * Single id 2130969344, named at position 0; the same id is at position 1 of ATTRS_30.
     */
    public static final int[] ATTRS_102 = new int[]{2130969344};
    public static final int ATTRS_102_INDEX_0 = 0;

    public static final int[] ATTRS_103 = new int[]{2130969368, 2130969778};
    public static final int[] ATTRS_104 = new int[]{2130969427, 2130969433};
    /**
     * Twelve ids with no constants; 16842948 again comes first.
     */
    public static final int[] ATTRS_105 = new int[]{16842948, 16842987, 16842993, 2130969064, 2130969065,
            2130969066, 2130969067, 2130969068, 2130969217, 2130969492, 2130969554, 2130969565};

    /**
     * Single id named at position 0; any other index throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_106 = new int[]{2130969171};
    public static final int ATTRS_106_INDEX_0 = 0;

    public static final int[] ATTRS_107 = new int[]{2130968677};
    public static final int ATTRS_107_INDEX_0 = 0;

    /**
     * Seventeen ids with no constants; 16843296 sits at position 2.
     */
    public static final int[] ATTRS_108 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968836,
            2130968896, 2130968959, 2130969120, 2130969153, 2130969214, 2130969473, 2130969474, 2130969508,
            2130969509, 2130969589, 2130969598, 2130969787};

    /**
     * Ten ids, all named; they run 2130968924 to 2130968934 without 2130968929, so from INDEX_5
     * on, a position is one less than id minus 2130968924 (INDEX_5 selects 2130968930). 2130968929
     * sits at position 8 of ATTRS_71.
     */
    public static final int[] ATTRS_109 = new int[]{2130968924, 2130968925, 2130968926, 2130968927, 2130968928,
            2130968930, 2130968931, 2130968932, 2130968933, 2130968934};
    public static final int ATTRS_109_INDEX_0 = 0;
    public static final int ATTRS_109_INDEX_1 = 1;
    public static final int ATTRS_109_INDEX_2 = 2;
    public static final int ATTRS_109_INDEX_3 = 3;
    public static final int ATTRS_109_INDEX_4 = 4;
    public static final int ATTRS_109_INDEX_5 = 5;
    public static final int ATTRS_109_INDEX_6 = 6;
    public static final int ATTRS_109_INDEX_7 = 7;
    public static final int ATTRS_109_INDEX_8 = 8;
    public static final int ATTRS_109_INDEX_9 = 9;

    /**
     * Eleven ids; constants name 0 to 6, 9 and 10, so positions 7 and 8, holding 2130969519 and
     * 2130969522, are unnamed.
     */
    public static final int[] ATTRS_110 = new int[]{2130968912, 2130968913, 2130968914, 2130968915, 2130968916,
            2130968917, 2130968918, 2130969519, 2130969522, 2130969581, 2130969583};
    public static final int ATTRS_110_INDEX_0 = 0;
    public static final int ATTRS_110_INDEX_1 = 1;
    public static final int ATTRS_110_INDEX_2 = 2;
    public static final int ATTRS_110_INDEX_3 = 3;
    public static final int ATTRS_110_INDEX_4 = 4;
    public static final int ATTRS_110_INDEX_5 = 5;
    public static final int ATTRS_110_INDEX_6 = 6;
    /**
     * INDEX_9 selects 2130969581, two places after the last value of the first run.
     */
    public static final int ATTRS_110_INDEX_9 = 9;
    public static final int ATTRS_110_INDEX_10 = 10;

    /**
     * Twenty-two ids with no constants.
     */
    public static final int[] ATTRS_111 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969122,
            2130969123, 2130969209, 2130969210, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711,
            2130969715, 2130969716, 2130969717, 2130969721, 2130969753, 2130969754, 2130969755, 2130969757};
    public static final int[] ATTRS_112 = new int[]{2130969551, 2130969552, 2130969553};

    /**
     * Eight ids, every position named; 2130969001 is at position 6 here, so ATTRS_113_INDEX_6
     * reads it from this array only.
     */
    public static final int[] ATTRS_113 = new int[]{16843039, 2130968612, 2130968630, 2130968653, 2130968656,
            2130968657, 2130969001, 2130969354};
    public static final int ATTRS_113_INDEX_0 = 0;
    public static final int ATTRS_113_INDEX_1 = 1;
    public static final int ATTRS_113_INDEX_2 = 2;
    public static final int ATTRS_113_INDEX_3 = 3;
    public static final int ATTRS_113_INDEX_4 = 4;
    public static final int ATTRS_113_INDEX_5 = 5;
    public static final int ATTRS_113_INDEX_6 = 6;
    public static final int ATTRS_113_INDEX_7 = 7;

    public static final int[] ATTRS_114 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969461};
    public static final int[] ATTRS_115 = new int[]{16842960, 2130968903};
    /**
     * Same six ids in the same order as ATTRS_8, held in a separate array object.
     */
    public static final int[] ATTRS_116 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Single id 16843161, also position 1 of ATTRS_9 and position 0 of ATTRS_10.
     */
    public static final int[] ATTRS_117 = new int[]{16843161};
    public static final int[] ATTRS_118 = new int[]{2130968960};
    /**
     * Fourteen ids with no constants.
     */
    public static final int[] ATTRS_119 = new int[]{16843044, 16843045, 16843074, 2130969531, 2130969558,
            2130969601, 2130969602, 2130969605, 2130969712, 2130969713, 2130969714, 2130969752, 2130969759,
            2130969760};
    /**
     * Single id 2130969775, which is also the last id of ATTRS_76 and ATTRS_78.
     */
    public static final int[] ATTRS_120 = new int[]{2130969775};
    public static final int[] ATTRS_121 = new int[]{16842754, 16842994, 16843087};

    /**
     * Twenty-six ids, all named; up to INDEX_21 a position equals id minus 2130969606, but
     * 2130969628 and 2130969630 are not in the array, so INDEX_22 selects 2130969629 and INDEX_25
     * selects 2130969633.
     */
    public static final int[] ATTRS_122 = new int[]{2130969606, 2130969607, 2130969608, 2130969609, 2130969610,
            2130969611, 2130969612, 2130969613, 2130969614, 2130969615, 2130969616, 2130969617, 2130969618,
            2130969619, 2130969620, 2130969621, 2130969622, 2130969623, 2130969624, 2130969625, 2130969626,
            2130969627, 2130969629, 2130969631, 2130969632, 2130969633};
    public static final int ATTRS_122_INDEX_0 = 0;
    public static final int ATTRS_122_INDEX_1 = 1;
    public static final int ATTRS_122_INDEX_2 = 2;
    public static final int ATTRS_122_INDEX_3 = 3;
    public static final int ATTRS_122_INDEX_4 = 4;
    public static final int ATTRS_122_INDEX_5 = 5;
    public static final int ATTRS_122_INDEX_6 = 6;
    public static final int ATTRS_122_INDEX_7 = 7;
    public static final int ATTRS_122_INDEX_8 = 8;
    public static final int ATTRS_122_INDEX_9 = 9;
    public static final int ATTRS_122_INDEX_10 = 10;
    public static final int ATTRS_122_INDEX_11 = 11;
    public static final int ATTRS_122_INDEX_12 = 12;
    public static final int ATTRS_122_INDEX_13 = 13;
    public static final int ATTRS_122_INDEX_14 = 14;
    public static final int ATTRS_122_INDEX_15 = 15;
    public static final int ATTRS_122_INDEX_16 = 16;
    public static final int ATTRS_122_INDEX_17 = 17;
    public static final int ATTRS_122_INDEX_18 = 18;
    public static final int ATTRS_122_INDEX_19 = 19;
    public static final int ATTRS_122_INDEX_20 = 20;
    public static final int ATTRS_122_INDEX_21 = 21;
    public static final int ATTRS_122_INDEX_22 = 22;
    public static final int ATTRS_122_INDEX_23 = 23;
    public static final int ATTRS_122_INDEX_24 = 24;
    public static final int ATTRS_122_INDEX_25 = 25;

    /**
     * Sixteen ids; constants name 0 to 10, 12 and 14, so positions 11 (16844165), 13 (2130969113)
     * and 15 (2130969693) are unnamed.
     */
    public static final int[] ATTRS_123 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969104, 2130969113, 2130969638,
            2130969693};
    public static final int ATTRS_123_INDEX_0 = 0;
    public static final int ATTRS_123_INDEX_1 = 1;
    public static final int ATTRS_123_INDEX_2 = 2;
    public static final int ATTRS_123_INDEX_3 = 3;
    public static final int ATTRS_123_INDEX_4 = 4;
    public static final int ATTRS_123_INDEX_5 = 5;
    public static final int ATTRS_123_INDEX_6 = 6;
    public static final int ATTRS_123_INDEX_7 = 7;
    public static final int ATTRS_123_INDEX_8 = 8;
    public static final int ATTRS_123_INDEX_9 = 9;
    public static final int ATTRS_123_INDEX_10 = 10;
    /**
     * INDEX_12 selects 2130969104, which sits at position 16 in ATTRS_17.
     */
    public static final int ATTRS_123_INDEX_12 = 12;
    /**
     * INDEX_14 selects 2130969638.
     */
    public static final int ATTRS_123_INDEX_14 = 14;

    public static final int[] ATTRS_124 = new int[]{2130969688};
    public static final int ATTRS_124_INDEX_0 = 0;

    /**
     * Sixty-seven ids; the constants below name 0 to 56 and 59 to 66, leaving positions 57 and 58,
     * holding 2130969519 and 2130969522, unnamed.
     */
    public static final int[] ATTRS_125 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
            16843098, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697,
            2130968698, 2130968699, 2130968700, 2130968701, 2130968935, 2130968936, 2130968937, 2130968938,
            2130968939, 2130968940, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012,
            2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969025,
            2130969126, 2130969127, 2130969128, 2130969129, 2130969136, 2130969137, 2130969138, 2130969139,
            2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969451, 2130969452, 2130969453,
            2130969463, 2130969464, 2130969465, 2130969519, 2130969522, 2130969567, 2130969568, 2130969569,
            2130969570, 2130969571, 2130969595, 2130969596, 2130969597};
    public static final int ATTRS_125_INDEX_0 = 0;
    public static final int ATTRS_125_INDEX_1 = 1;
    public static final int ATTRS_125_INDEX_2 = 2;
    public static final int ATTRS_125_INDEX_3 = 3;
    public static final int ATTRS_125_INDEX_4 = 4;
    public static final int ATTRS_125_INDEX_5 = 5;
    public static final int ATTRS_125_INDEX_6 = 6;
    public static final int ATTRS_125_INDEX_7 = 7;
    public static final int ATTRS_125_INDEX_8 = 8;
    public static final int ATTRS_125_INDEX_9 = 9;
    public static final int ATTRS_125_INDEX_10 = 10;
    public static final int ATTRS_125_INDEX_11 = 11;
    public static final int ATTRS_125_INDEX_12 = 12;
    public static final int ATTRS_125_INDEX_13 = 13;
    public static final int ATTRS_125_INDEX_14 = 14;
    public static final int ATTRS_125_INDEX_15 = 15;
    public static final int ATTRS_125_INDEX_16 = 16;
    public static final int ATTRS_125_INDEX_17 = 17;
    public static final int ATTRS_125_INDEX_18 = 18;
    public static final int ATTRS_125_INDEX_19 = 19;
    public static final int ATTRS_125_INDEX_20 = 20;
    public static final int ATTRS_125_INDEX_21 = 21;
    public static final int ATTRS_125_INDEX_22 = 22;
    public static final int ATTRS_125_INDEX_23 = 23;
    public static final int ATTRS_125_INDEX_24 = 24;
    public static final int ATTRS_125_INDEX_25 = 25;
    public static final int ATTRS_125_INDEX_26 = 26;
    public static final int ATTRS_125_INDEX_27 = 27;
    public static final int ATTRS_125_INDEX_28 = 28;
    public static final int ATTRS_125_INDEX_29 = 29;
    public static final int ATTRS_125_INDEX_30 = 30;
    public static final int ATTRS_125_INDEX_31 = 31;
    public static final int ATTRS_125_INDEX_32 = 32;
    public static final int ATTRS_125_INDEX_33 = 33;
    public static final int ATTRS_125_INDEX_34 = 34;
    public static final int ATTRS_125_INDEX_35 = 35;
    public static final int ATTRS_125_INDEX_36 = 36;
    public static final int ATTRS_125_INDEX_37 = 37;
    public static final int ATTRS_125_INDEX_38 = 38;
    public static final int ATTRS_125_INDEX_39 = 39;
    public static final int ATTRS_125_INDEX_40 = 40;
    public static final int ATTRS_125_INDEX_41 = 41;
    public static final int ATTRS_125_INDEX_42 = 42;
    public static final int ATTRS_125_INDEX_43 = 43;
    public static final int ATTRS_125_INDEX_44 = 44;
    public static final int ATTRS_125_INDEX_45 = 45;
    public static final int ATTRS_125_INDEX_46 = 46;
    public static final int ATTRS_125_INDEX_47 = 47;
    public static final int ATTRS_125_INDEX_48 = 48;
    public static final int ATTRS_125_INDEX_49 = 49;
    public static final int ATTRS_125_INDEX_50 = 50;
    public static final int ATTRS_125_INDEX_51 = 51;
    public static final int ATTRS_125_INDEX_52 = 52;
    public static final int ATTRS_125_INDEX_53 = 53;
    public static final int ATTRS_125_INDEX_54 = 54;
    public static final int ATTRS_125_INDEX_55 = 55;
    public static final int ATTRS_125_INDEX_56 = 56;
    /**
     * After the gap, INDEX_59 selects 2130969567 and INDEX_66 selects the last id 2130969597.
     */
    public static final int ATTRS_125_INDEX_59 = 59;
    public static final int ATTRS_125_INDEX_60 = 60;
    public static final int ATTRS_125_INDEX_61 = 61;
    public static final int ATTRS_125_INDEX_62 = 62;
    public static final int ATTRS_125_INDEX_63 = 63;
    public static final int ATTRS_125_INDEX_64 = 64;
    public static final int ATTRS_125_INDEX_65 = 65;
    public static final int ATTRS_125_INDEX_66 = 66;

    /**
     * Three ids, all named; 16842804 at INDEX_0 is the same value as position 0 of ATTRS_81.
     */
    public static final int[] ATTRS_126 = new int[]{16842804, 2130969013, 2130969014};
    public static final int ATTRS_126_INDEX_0 = 0;
    public static final int ATTRS_126_INDEX_1 = 1;
    public static final int ATTRS_126_INDEX_2 = 2;

    /**
     * Thirty ids with no index constants.
     */
    public static final int[] ATTRS_127 = new int[]{16842927, 16843072, 2130968710, 2130968844, 2130968845,
            2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130969308, 2130969310,
            2130969355, 2130969363, 2130969407, 2130969408, 2130969461, 2130969590, 2130969592, 2130969593,
            2130969725, 2130969729, 2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969736,
            2130969737};
    /**
     * Eight ids ending with the single high value 2130968656.
     */
    public static final int[] ATTRS_128 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
            16843087, 2130968656};
    /**
     * Twelve ids with no constants, ending with 2130969761.
     */
    public static final int[] ATTRS_129 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840, 2130969761};
    /**
     * Eleven ids with no constants.
     */
    public static final int[] ATTRS_130 = new int[]{16842960, 2130968645, 2130968899, 2130968900, 2130968996,
            2130969216, 2130969397, 2130969443, 2130969566, 2130969762, 2130969764};
    public static final int[] ATTRS_131 = new int[]{2130968903, 2130969486, 2130969487, 2130969488, 2130969489};
    /**
     * Five ids with no constants, starting at 16842752.
     */
    public static final int[] ATTRS_132 = new int[]{16842752, 16842970, 2130969429, 2130969432, 2130969704};
    public static final int[] ATTRS_133 = new int[]{16842964, 2130968656, 2130968657};
    /**
     * Single id 16842948, which also opens ATTRS_35, ATTRS_36, ATTRS_38, ATTRS_63 and ATTRS_105
     * and sits at position 1 of ATTRS_64.
     */
    public static final int[] ATTRS_134 = new int[]{16842948};
    /**
     * Three low ids with no constants, ending the tables.
     */
    public static final int[] ATTRS_135 = new int[]{16842960, 16842994, 16842995};
}
