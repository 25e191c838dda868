/*
 * Holds 161 named int values as public static final fields of an abstract class, grouped by
 * letter: each capital letter has a base field plus fields suffixed 0 and 1, and each small letter
 * likewise, with small A through E also carrying a 2 field. Every field is declared without a
 * value and gets it in the single static initializer at the end, which runs once when the class is
 * first initialized. No method exists, so callers only read the fields. Within each suffix series
 * the values rise with the letter, and all 161 values are distinct.
 */
package app.resources;

/**
 * Declared abstract with no methods, so new PrimaryResourceIds() does not compile, though a
 * subclass could still be declared. The fields get their values in a static block instead of in
 * their declarations, so they are not compile-time constants: they cannot serve as switch case
 * labels or annotation values, other classes read them at run time rather than inlining them, and
 * the first such read triggers class initialization.
 */
public abstract class PrimaryResourceIds {

    /**
     * Each capital letter owns three fields: the base, then 0, then 1. The suffixes are not a
     * fixed distance from the base: primaryA0 - primaryA is 2131493133 - 2131493043 = 90, while
     * primaryB0 - primaryB is 2131493135 - 2131493054 = 81, so no field can be computed from
     * another.
     */
    public static final int primaryA;
    public static final int primaryA0;
    public static final int primaryA1;

    public static final int primaryB;
    public static final int primaryB0;
    public static final int primaryB1;

    public static final int primaryC;
    public static final int primaryC0;
    public static final int primaryC1;

    public static final int primaryD;
    public static final int primaryD0;
    public static final int primaryD1;

    public static final int primaryE;
    public static final int primaryE0;
    public static final int primaryE1;

    public static final int primaryF;
    public static final int primaryF0;
    public static final int primaryF1;

    public static final int primaryG;
    public static final int primaryG0;
    public static final int primaryG1;

    public static final int primaryH;
    public static final int primaryH0;
    public static final int primaryH1;

    public static final int primaryI;
    public static final int primaryI0;
    public static final int primaryI1;

    public static final int primaryJ;
    public static final int primaryJ0;
    public static final int primaryJ1;

    public static final int primaryK;
    public static final int primaryK0;
    public static final int primaryK1;

    public static final int primaryL;
    public static final int primaryL0;
    public static final int primaryL1;

    public static final int primaryM;
    public static final int primaryM0;
    public static final int primaryM1;

    public static final int primaryN;
    public static final int primaryN0;
    public static final int primaryN1;

    public static final int primaryO;
    public static final int primaryO0;
    public static final int primaryO1;

    public static final int primaryP;
    public static final int primaryP0;
    public static final int primaryP1;

    public static final int primaryQ;
    public static final int primaryQ0;
    public static final int primaryQ1;

    public static final int primaryR;
    public static final int primaryR0;
    public static final int primaryR1;

    public static final int primaryS;
    public static final int primaryS0;
    public static final int primaryS1;

    public static final int primaryT;
    public static final int primaryT0;
    public static final int primaryT1;

    public static final int primaryU;
    public static final int primaryU0;
    public static final int primaryU1;

    public static final int primaryV;
    public static final int primaryV0;
    public static final int primaryV1;

    public static final int primaryW;
    public static final int primaryW0;
    public static final int primaryW1;

    public static final int primaryX;
    public static final int primaryX0;
    public static final int primaryX1;

    public static final int primaryY;
    public static final int primaryY0;
    public static final int primaryY1;

    /**
     * primaryZ1 is 2131493390, 82 above primaryY1 (2131493308), the widest step in the capital 1
     * series, and only one below primarySmallA2 (2131493391).
     */
    public static final int primaryZ;
    public static final int primaryZ0;
    public static final int primaryZ1;

    /**
     * Small letters A through E have four fields, ending in 2; from F onward there are only three,
     * so code that walks the 2 suffix across all small letters finds no field after
     * primarySmallE2.
     */
    public static final int primarySmallA;
    public static final int primarySmallA0;
    public static final int primarySmallA1;
    public static final int primarySmallA2;

    public static final int primarySmallB;
    public static final int primarySmallB0;
    public static final int primarySmallB1;
    public static final int primarySmallB2;

    public static final int primarySmallC;
    public static final int primarySmallC0;
    public static final int primarySmallC1;
    public static final int primarySmallC2;

    public static final int primarySmallD;
    public static final int primarySmallD0;
    public static final int primarySmallD1;
    public static final int primarySmallD2;

    public static final int primarySmallE;
    public static final int primarySmallE0;
    public static final int primarySmallE1;
    public static final int primarySmallE2;

    /**
     * primarySmallF is the first small letter with no 2 field.
     */
    public static final int primarySmallF;
    public static final int primarySmallF0;
    public static final int primarySmallF1;

    public static final int primarySmallG;
    public static final int primarySmallG0;
    public static final int primarySmallG1;

    public static final int primarySmallH;
    public static final int primarySmallH0;
    public static final int primarySmallH1;

    public static final int primarySmallI;
    public static final int primarySmallI0;
    public static final int primarySmallI1;

    public static final int primarySmallJ;
    public static final int primarySmallJ0;
    public static final int primarySmallJ1;

    public static final int primarySmallK;
    public static final int primarySmallK0;
    public static final int primarySmallK1;

    public static final int primarySmallL;
    public static final int primarySmallL0;
    public static final int primarySmallL1;

    public static final int primarySmallM;
    public static final int primarySmallM0;
    public static final int primarySmallM1;

    public static final int primarySmallN;
    public static final int primarySmallN0;
    public static final int primarySmallN1;

    public static final int primarySmallO;
    public static final int primarySmallO0;
    public static final int primarySmallO1;

    public static final int primarySmallP;
    public static final int primarySmallP0;
    public static final int primarySmallP1;

    public static final int primarySmallQ;
    public static final int primarySmallQ0;
    public static final int primarySmallQ1;

    public static final int primarySmallR;
    public static final int primarySmallR0;
    public static final int primarySmallR1;

    public static final int primarySmallS;
    public static final int primarySmallS0;
    public static final int primarySmallS1;

    public static final int primarySmallT;
    public static final int primarySmallT0;
    public static final int primarySmallT1;

    public static final int primarySmallU;
    public static final int primarySmallU0;
    public static final int primarySmallU1;

    public static final int primarySmallV;
    public static final int primarySmallV0;
    public static final int primarySmallV1;

    public static final int primarySmallW;
    public static final int primarySmallW0;
    public static final int primarySmallW1;

    public static final int primarySmallX;
    public static final int primarySmallX0;
    public static final int primarySmallX1;

    public static final int primarySmallY;
    public static final int primarySmallY0;
    public static final int primarySmallY1;

    public static final int primarySmallZ;
    public static final int primarySmallZ0;
    public static final int primarySmallZ1;

    static {
        // Java requires each blank static final above to be definitely assigned exactly once
        // before this block ends, so adding a field without a line here, or assigning one twice,
        // fails to compile. No assignment reads another field, so the order of these lines does
        // not change any value.
        primaryA = 2131493043;
        primaryA0 = 2131493133;
        primaryA1 = 2131493234;
        // primaryB is 11 above primaryA (2131493054 - 2131493043), and the values in between
        // appear in no field of this class, so adding 1 to a field does not yield the next
        // letter's field.
        primaryB = 2131493054;
        primaryB0 = 2131493135;
        primaryB1 = 2131493235;
        primaryC = 2131493057;
        primaryC0 = 2131493137;
        primaryC1 = 2131493236;
        primaryD = 2131493059;
        primaryD0 = 2131493138;
        primaryD1 = 2131493238;
        primaryE = 2131493060;
        primaryE0 = 2131493147;
        primaryE1 = 2131493242;
        primaryF = 2131493061;
        primaryF0 = 2131493148;
        primaryF1 = 2131493244;
        primaryG = 2131493062;
        primaryG0 = 2131493152;
        primaryG1 = 2131493254;
        primaryH = 2131493063;
        primaryH0 = 2131493153;
        primaryH1 = 2131493255;
        primaryI = 2131493064;
        primaryI0 = 2131493154;
        primaryI1 = 2131493256;
        primaryJ = 2131493066;
        primaryJ0 = 2131493155;
        primaryJ1 = 2131493264;
        primaryK = 2131493067;
        primaryK0 = 2131493156;
        primaryK1 = 2131493268;
        primaryL = 2131493068;
        primaryL0 = 2131493157;
        primaryL1 = 2131493280;
        primaryM = 2131493069;
        primaryM0 = 2131493159;
        primaryM1 = 2131493281;
        primaryN = 2131493071;
        primaryN0 = 2131493160;
        primaryN1 = 2131493282;
        primaryO = 2131493072;
        primaryO0 = 2131493161;
        primaryO1 = 2131493283;
        primaryP = 2131493073;
        primaryP0 = 2131493162;
        primaryP1 = 2131493284;
        primaryQ = 2131493074;
        primaryQ0 = 2131493163;
        primaryQ1 = 2131493285;
        primaryR = 2131493075;
        primaryR0 = 2131493164;
        primaryR1 = 2131493286;
        primaryS = 2131493076;
        primaryS0 = 2131493165;
        primaryS1 = 2131493287;
        primaryT = 2131493077;
        primaryT0 = 2131493167;
        primaryT1 = 2131493288;
        primaryU = 2131493078;
        primaryU0 = 2131493168;
        primaryU1 = 2131493289;
        primaryV = 2131493079;
        primaryV0 = 2131493169;
        primaryV1 = 2131493290;
        primaryW = 2131493080;
        primaryW0 = 2131493171;
        // primaryW1 jumps 13, from 2131493290 to 2131493303, and the capital 1 series steps
        // unevenly throughout, so its values cannot be interpolated from their neighbours.
        primaryW1 = 2131493303;
        primaryX = 2131493081;
        primaryX0 = 2131493172;
        primaryX1 = 2131493304;
        primaryY = 2131493082;
        primaryY0 = 2131493173;
        primaryY1 = 2131493308;
        primaryZ = 2131493083;
        primaryZ0 = 2131493174;
        // Every value here is above half of Integer.MAX_VALUE (1073741823), so adding any two of
        // them overflows: primaryA + primaryB is 4262986097, which wraps to -31981199.
        primaryZ1 = 2131493390;
        // The small base series starts at 2131492896, below every other value here. Sorted by
        // value, the series form disjoint runs in this order: small base up to 2131493033, capital
        // base 2131493043 to 2131493083, small 0, capital 0, small 1, capital 1 up to 2131493390,
        // then small 2 from 2131493391 to 2131493415.
        primarySmallA = 2131492896;
        primarySmallA0 = 2131493084;
        primarySmallA1 = 2131493175;
        // primarySmallA2 through primarySmallE2 hold the five largest values in the class,
        // 2131493391 to 2131493415.
        primarySmallA2 = 2131493391;
        primarySmallB = 2131492899;
        primarySmallB0 = 2131493085;
        primarySmallB1 = 2131493178;
        primarySmallB2 = 2131493392;
        primarySmallC = 2131492900;
        primarySmallC0 = 2131493093;
        primarySmallC1 = 2131493183;
        primarySmallC2 = 2131493413;
        primarySmallD = 2131492901;
        primarySmallD0 = 2131493101;
        primarySmallD1 = 2131493184;
        primarySmallD2 = 2131493414;
        primarySmallE = 2131492904;
        primarySmallE0 = 2131493102;
        primarySmallE1 = 2131493190;
        primarySmallE2 = 2131493415;
        primarySmallF = 2131492906;
        primarySmallF0 = 2131493103;
        primarySmallF1 = 2131493198;
        primarySmallG = 2131492911;
        primarySmallG0 = 2131493104;
        primarySmallG1 = 2131493202;
        primarySmallH = 2131492921;
        primarySmallH0 = 2131493105;
        primarySmallH1 = 2131493203;
        primarySmallI = 2131492923;
        primarySmallI0 = 2131493106;
        primarySmallI1 = 2131493204;
        primarySmallJ = 2131492925;
        primarySmallJ0 = 2131493109;
        primarySmallJ1 = 2131493206;
        primarySmallK = 2131492927;
        primarySmallK0 = 2131493111;
        primarySmallK1 = 2131493207;
        primarySmallL = 2131492939;
        primarySmallL0 = 2131493112;
        primarySmallL1 = 2131493208;
        primarySmallM = 2131492940;
        primarySmallM0 = 2131493113;
        primarySmallM1 = 2131493210;
        primarySmallN = 2131492941;
        primarySmallN0 = 2131493114;
        primarySmallN1 = 2131493215;
        primarySmallO = 2131492944;
        primarySmallO0 = 2131493115;
        primarySmallO1 = 2131493216;
        primarySmallP = 2131492946;
        primarySmallP0 = 2131493116;
        primarySmallP1 = 2131493217;
        primarySmallQ = 2131492947;
        primarySmallQ0 = 2131493118;
        primarySmallQ1 = 2131493221;
        // The small base series leaps by 65 here, from primarySmallQ at 2131492947 to
        // primarySmallR at 2131493012, the widest step in that series.
        primarySmallR = 2131493012;
        primarySmallR0 = 2131493119;
        primarySmallR1 = 2131493225;
        primarySmallS = 2131493019;
        primarySmallS0 = 2131493121;
        primarySmallS1 = 2131493226;
        primarySmallT = 2131493020;
        primarySmallT0 = 2131493122;
        primarySmallT1 = 2131493227;
        primarySmallU = 2131493023;
        primarySmallU0 = 2131493123;
        primarySmallU1 = 2131493228;
        primarySmallV = 2131493024;
        primarySmallV0 = 2131493124;
        primarySmallV1 = 2131493229;
        primarySmallW = 2131493027;
        primarySmallW0 = 2131493127;
        primarySmallW1 = 2131493230;
        primarySmallX = 2131493028;
        primarySmallX0 = 2131493128;
        primarySmallX1 = 2131493231;
        primarySmallY = 2131493032;
        primarySmallY0 = 2131493131;
        primarySmallY1 = 2131493232;
        // primarySmallZ1 (2131493233) is one below primaryA1 (2131493234), where the small 1 run
        // ends and the capital 1 run begins. These are the last assignments, after which class
        // initialization completes.
        primarySmallZ = 2131493033;
        primarySmallZ0 = 2131493132;
        primarySmallZ1 = 2131493233;
    }
}
