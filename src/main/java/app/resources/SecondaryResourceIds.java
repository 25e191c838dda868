/*
 * Holds 182 named int values as public static final fields of an abstract class, grouped by
 * letter: each capital letter has a base field plus fields suffixed 0 and 1, and every small
 * letter has a base plus 0, 1 and 2. All fields are declared blank and assigned in one static
 * initializer, which runs once when the class is first initialized. No method exists, so callers
 * only read the fields. All values are distinct, and none equals a value in PrimaryResourceIds,
 * whose values all lie below 2131493416 while these start at 2131755008.
 */
package app.resources;

/**
 * Being abstract, the class cannot be created with new, though it can still be subclassed. The
 * values are set in a static block rather than in the declarations, so they are not compile-time
 * constants: they cannot be switch case labels or annotation values, other classes read them at
 * run time, and the first read runs the static block.
 */
public abstract class SecondaryResourceIds {
    /**
     * Each capital letter has three fields in the order base, 0, 1. Their distances vary:
     * secondaryA0 - secondaryA = 2131755105 - 2131755039 = 66 and secondaryA1 - secondaryA0 = 58,
     * while secondaryZ0 - secondaryZ = 2131755133 - 2131755073 = 60, so no suffix sits at a fixed
     * offset from its base.
     */
    public static final int secondaryA;
    public static final int secondaryA0;
    public static final int secondaryA1;

    public static final int secondaryB;
    public static final int secondaryB0;
    public static final int secondaryB1;

    public static final int secondaryC;
    public static final int secondaryC0;
    public static final int secondaryC1;

    public static final int secondaryD;
    public static final int secondaryD0;
    public static final int secondaryD1;

    public static final int secondaryE;
    public static final int secondaryE0;
    public static final int secondaryE1;

    public static final int secondaryF;
    public static final int secondaryF0;
    public static final int secondaryF1;

    public static final int secondaryG;
    public static final int secondaryG0;
    public static final int secondaryG1;

    public static final int secondaryH;
    public static final int secondaryH0;
    public static final int secondaryH1;

    public static final int secondaryI;
    public static final int secondaryI0;
    public static final int secondaryI1;

    public static final int secondaryJ;
    public static final int secondaryJ0;
    public static final int secondaryJ1;

    public static final int secondaryK;
    public static final int secondaryK0;
    public static final int secondaryK1;

    public static final int secondaryL;
    public static final int secondaryL0;
    public static final int secondaryL1;

    public static final int secondaryM;
    public static final int secondaryM0;
    public static final int secondaryM1;

    public static final int secondaryN;
    public static final int secondaryN0;
    public static final int secondaryN1;

    public static final int secondaryO;
    public static final int secondaryO0;
    public static final int secondaryO1;

    public static final int secondaryP;
    public static final int secondaryP0;
    public static final int secondaryP1;

    public static final int secondaryQ;
    public static final int secondaryQ0;
    public static final int secondaryQ1;

    public static final int secondaryR;
    public static final int secondaryR0;
    public static final int secondaryR1;

    public static final int secondaryS;
    public static final int secondaryS0;
    public static final int secondaryS1;

    public static final int secondaryT;
    public static final int secondaryT0;
    public static final int secondaryT1;

    public static final int secondaryU;
    public static final int secondaryU0;
    public static final int secondaryU1;

    public static final int secondaryV;
    public static final int secondaryV0;
    public static final int secondaryV1;

    public static final int secondaryW;
    public static final int secondaryW0;
    public static final int secondaryW1;

    public static final int secondaryX;
    public static final int secondaryX0;
    public static final int secondaryX1;

    public static final int secondaryY;
    public static final int secondaryY0;
    public static final int secondaryY1;

    /**
     * secondaryZ0 (2131755133) skips 2131755132, which no field in this class holds, and
     * secondaryZ1 (2131755189) ends the capital 1 series one below secondarySmallA2.
     */
    public static final int secondaryZ;
    public static final int secondaryZ0;
    public static final int secondaryZ1;

    /**
     * In PrimaryResourceIds only small A to E have a 2 field, but here every small letter from A
     * to Z has four fields, so code that walks the 2 suffix over all small letters finds a field
     * for each letter in this class but not in the primary one.
     */
    public static final int secondarySmallA;
    public static final int secondarySmallA0;
    public static final int secondarySmallA1;
    public static final int secondarySmallA2;

    public static final int secondarySmallB;
    public static final int secondarySmallB0;
    public static final int secondarySmallB1;
    public static final int secondarySmallB2;

    public static final int secondarySmallC;
    public static final int secondarySmallC0;
    public static final int secondarySmallC1;
    public static final int secondarySmallC2;

    public static final int secondarySmallD;
    public static final int secondarySmallD0;
    public static final int secondarySmallD1;
    public static final int secondarySmallD2;

    public static final int secondarySmallE;
    public static final int secondarySmallE0;
    public static final int secondarySmallE1;
    public static final int secondarySmallE2;

    /**
     * secondarySmallF2 exists here although PrimaryResourceIds has no primarySmallF2, so the two
     * classes do not mirror each other field for field.
     */
    public static final int secondarySmallF;
    public static final int secondarySmallF0;
    public static final int secondarySmallF1;
    public static final int secondarySmallF2;

    public static final int secondarySmallG;
    public static final int secondarySmallG0;
    public static final int secondarySmallG1;
    public static final int secondarySmallG2;

    public static final int secondarySmallH;
    public static final int secondarySmallH0;
    public static final int secondarySmallH1;
    public static final int secondarySmallH2;

    public static final int secondarySmallI;
    public static final int secondarySmallI0;
    public static final int secondarySmallI1;
    public static final int secondarySmallI2;

    public static final int secondarySmallJ;
    public static final int secondarySmallJ0;
    public static final int secondarySmallJ1;
    public static final int secondarySmallJ2;

    public static final int secondarySmallK;
    public static final int secondarySmallK0;
    public static final int secondarySmallK1;
    public static final int secondarySmallK2;

    public static final int secondarySmallL;
    public static final int secondarySmallL0;
    public static final int secondarySmallL1;
    public static final int secondarySmallL2;

    public static final int secondarySmallM;
    public static final int secondarySmallM0;
    public static final int secondarySmallM1;
    public static final int secondarySmallM2;

    public static final int secondarySmallN;
    public static final int secondarySmallN0;
    public static final int secondarySmallN1;
    public static final int secondarySmallN2;

    public static final int secondarySmallO;
    public static final int secondarySmallO0;
    public static final int secondarySmallO1;
    public static final int secondarySmallO2;

    public static final int secondarySmallP;
    public static final int secondarySmallP0;
    public static final int secondarySmallP1;
    public static final int secondarySmallP2;

    public static final int secondarySmallQ;
    public static final int secondarySmallQ0;
    public static final int secondarySmallQ1;
    public static final int secondarySmallQ2;

    public static final int secondarySmallR;
    public static final int secondarySmallR0;
    public static final int secondarySmallR1;
    public static final int secondarySmallR2;

    public static final int secondarySmallS;
    public static final int secondarySmallS0;
    public static final int secondarySmallS1;
    public static final int secondarySmallS2;

    public static final int secondarySmallT;
    public static final int secondarySmallT0;
    public static final int secondarySmallT1;
    public static final int secondarySmallT2;

    public static final int secondarySmallU;
    public static final int secondarySmallU0;
    public static final int secondarySmallU1;
    public static final int secondarySmallU2;

    public static final int secondarySmallV;
    public static final int secondarySmallV0;
    public static final int secondarySmallV1;
    public static final int secondarySmallV2;

    public static final int secondarySmallW;
    public static final int secondarySmallW0;
    public static final int secondarySmallW1;
    public static final int secondarySmallW2;

    public static final int secondarySmallX;
    public static final int secondarySmallX0;
    public static final int secondarySmallX1;
    public static final int secondarySmallX2;

    public static final int secondarySmallY;
    public static final int secondarySmallY0;
    public static final int secondarySmallY1;
    public static final int secondarySmallY2;

    /**
     * secondarySmallZ2 holds 2131755221, the largest value in this class.
     */
    public static final int secondarySmallZ;
    public static final int secondarySmallZ0;
    public static final int secondarySmallZ1;
    public static final int secondarySmallZ2;

    static {
        // Each blank final above must be definitely assigned exactly once by the end of this block
        // or the class does not compile, so adding a field means adding its line here. No line
        // reads another field, so reordering the lines leaves every value the same. Each value
        // exceeds half of Integer.MAX_VALUE, so the sum of any two overflows: secondaryA +
        // secondaryB wraps to -31457217.
        secondaryA = 2131755039;
        secondaryA0 = 2131755105;
        secondaryA1 = 2131755163;
        // secondaryB is only one above secondaryA, while secondaryC jumps five to 2131755045. The
        // values 2131755041 to 2131755044 appear in no field, so letter order cannot be recovered
        // by adding one.
        secondaryB = 2131755040;
        secondaryB0 = 2131755106;
        secondaryB1 = 2131755164;
        secondaryC = 2131755045;
        secondaryC0 = 2131755107;
        secondaryC1 = 2131755165;
        secondaryD = 2131755046;
        secondaryD0 = 2131755108;
        secondaryD1 = 2131755166;
        secondaryE = 2131755047;
        secondaryE0 = 2131755109;
        secondaryE1 = 2131755167;
        secondaryF = 2131755048;
        // secondaryF0 (2131755111) and secondaryG0 (2131755113) each skip one value, so the
        // capital 0 series is not contiguous even though most of its steps are one.
        secondaryF0 = 2131755111;
        secondaryF1 = 2131755168;
        secondaryG = 2131755049;
        secondaryG0 = 2131755113;
        secondaryG1 = 2131755169;
        secondaryH = 2131755050;
        secondaryH0 = 2131755114;
        secondaryH1 = 2131755170;
        secondaryI = 2131755053;
        secondaryI0 = 2131755115;
        secondaryI1 = 2131755171;
        secondaryJ = 2131755055;
        secondaryJ0 = 2131755116;
        secondaryJ1 = 2131755172;
        secondaryK = 2131755056;
        secondaryK0 = 2131755117;
        secondaryK1 = 2131755173;
        secondaryL = 2131755057;
        secondaryL0 = 2131755118;
        secondaryL1 = 2131755174;
        secondaryM = 2131755058;
        secondaryM0 = 2131755119;
        secondaryM1 = 2131755175;
        secondaryN = 2131755059;
        secondaryN0 = 2131755120;
        secondaryN1 = 2131755176;
        secondaryO = 2131755060;
        secondaryO0 = 2131755121;
        secondaryO1 = 2131755177;
        secondaryP = 2131755061;
        secondaryP0 = 2131755122;
        // secondaryP1 is 2131755179, two above secondaryO1 (2131755177). Every other step in the
        // capital 1 series is one.
        secondaryP1 = 2131755179;
        secondaryQ = 2131755062;
        secondaryQ0 = 2131755123;
        secondaryQ1 = 2131755180;
        // secondaryR (2131755065) follows secondaryQ (2131755062) with a gap of three, and
        // 2131755063 and 2131755064 are held by no field.
        secondaryR = 2131755065;
        secondaryR0 = 2131755124;
        secondaryR1 = 2131755181;
        secondaryS = 2131755066;
        secondaryS0 = 2131755125;
        secondaryS1 = 2131755182;
        secondaryT = 2131755067;
        secondaryT0 = 2131755126;
        secondaryT1 = 2131755183;
        secondaryU = 2131755068;
        secondaryU0 = 2131755127;
        secondaryU1 = 2131755184;
        secondaryV = 2131755069;
        secondaryV0 = 2131755128;
        secondaryV1 = 2131755185;
        secondaryW = 2131755070;
        secondaryW0 = 2131755129;
        secondaryW1 = 2131755186;
        secondaryX = 2131755071;
        secondaryX0 = 2131755130;
        secondaryX1 = 2131755187;
        secondaryY = 2131755072;
        secondaryY0 = 2131755131;
        secondaryY1 = 2131755188;
        secondaryZ = 2131755073;
        secondaryZ0 = 2131755133;
        secondaryZ1 = 2131755189;
        // The small base series starts at 2131755008, the smallest value here. Sorted by value,
        // the seven series form back-to-back runs that share no value: small base to 2131755038,
        // capital base to 2131755073, small 0 to 2131755104, capital 0 to 2131755133, small 1 to
        // 2131755162, capital 1 to 2131755189, and small 2 to 2131755221, each run beginning one
        // after the previous run ends.
        secondarySmallA = 2131755008;
        // secondarySmallA0 is 2131755074, one above secondaryZ, where the capital base run ends.
        secondarySmallA0 = 2131755074;
        secondarySmallA1 = 2131755134;
        secondarySmallA2 = 2131755190;
        secondarySmallB = 2131755009;
        secondarySmallB0 = 2131755075;
        secondarySmallB1 = 2131755135;
        secondarySmallB2 = 2131755191;
        secondarySmallC = 2131755010;
        secondarySmallC0 = 2131755076;
        secondarySmallC1 = 2131755136;
        secondarySmallC2 = 2131755192;
        secondarySmallD = 2131755012;
        secondarySmallD0 = 2131755077;
        secondarySmallD1 = 2131755137;
        secondarySmallD2 = 2131755193;
        secondarySmallE = 2131755013;
        secondarySmallE0 = 2131755078;
        secondarySmallE1 = 2131755138;
        secondarySmallE2 = 2131755194;
        secondarySmallF = 2131755014;
        secondarySmallF0 = 2131755079;
        secondarySmallF1 = 2131755139;
        secondarySmallF2 = 2131755195;
        secondarySmallG = 2131755015;
        secondarySmallG0 = 2131755080;
        secondarySmallG1 = 2131755140;
        secondarySmallG2 = 2131755196;
        secondarySmallH = 2131755016;
        secondarySmallH0 = 2131755083;
        secondarySmallH1 = 2131755141;
        secondarySmallH2 = 2131755197;
        secondarySmallI = 2131755017;
        secondarySmallI0 = 2131755084;
        secondarySmallI1 = 2131755142;
        // secondarySmallI2 skips 2131755198, which no field holds, rising from secondarySmallH2 at
        // 2131755197 to 2131755199.
        secondarySmallI2 = 2131755199;
        secondarySmallJ = 2131755018;
        secondarySmallJ0 = 2131755085;
        secondarySmallJ1 = 2131755143;
        secondarySmallJ2 = 2131755200;
        secondarySmallK = 2131755019;
        secondarySmallK0 = 2131755086;
        secondarySmallK1 = 2131755144;
        secondarySmallK2 = 2131755201;
        secondarySmallL = 2131755020;
        secondarySmallL0 = 2131755087;
        secondarySmallL1 = 2131755145;
        secondarySmallL2 = 2131755202;
        secondarySmallM = 2131755021;
        secondarySmallM0 = 2131755088;
        secondarySmallM1 = 2131755146;
        // secondarySmallM2 jumps four, from 2131755202 to 2131755206, the widest step in the small
        // 2 series.
        secondarySmallM2 = 2131755206;
        secondarySmallN = 2131755022;
        secondarySmallN0 = 2131755089;
        secondarySmallN1 = 2131755147;
        secondarySmallN2 = 2131755207;
        secondarySmallO = 2131755025;
        secondarySmallO0 = 2131755090;
        // secondarySmallO1 (2131755151) is four above secondarySmallN1 (2131755147), the only step
        // in the small 1 series larger than one.
        secondarySmallO1 = 2131755151;
        secondarySmallO2 = 2131755208;
        secondarySmallP = 2131755026;
        secondarySmallP0 = 2131755091;
        secondarySmallP1 = 2131755152;
        secondarySmallP2 = 2131755209;
        secondarySmallQ = 2131755027;
        secondarySmallQ0 = 2131755092;
        secondarySmallQ1 = 2131755153;
        secondarySmallQ2 = 2131755210;
        secondarySmallR = 2131755028;
        secondarySmallR0 = 2131755093;
        secondarySmallR1 = 2131755154;
        secondarySmallR2 = 2131755211;
        secondarySmallS = 2131755029;
        secondarySmallS0 = 2131755094;
        secondarySmallS1 = 2131755155;
        secondarySmallS2 = 2131755212;
        secondarySmallT = 2131755030;
        secondarySmallT0 = 2131755095;
        secondarySmallT1 = 2131755156;
        secondarySmallT2 = 2131755213;
        secondarySmallU = 2131755031;
        secondarySmallU0 = 2131755096;
        secondarySmallU1 = 2131755157;
        secondarySmallU2 = 2131755214;
        secondarySmallV = 2131755032;
        // secondarySmallV0 steps three, from 2131755096 to 2131755099, and secondarySmallW0 steps
        // two more, to 2131755101.
        secondarySmallV0 = 2131755099;
        secondarySmallV1 = 2131755158;
        secondarySmallV2 = 2131755215;
        secondarySmallW = 2131755033;
        secondarySmallW0 = 2131755101;
        secondarySmallW1 = 2131755159;
        secondarySmallW2 = 2131755218;
        secondarySmallX = 2131755036;
        secondarySmallX0 = 2131755102;
        secondarySmallX1 = 2131755160;
        secondarySmallX2 = 2131755219;
        secondarySmallY = 2131755037;
        secondarySmallY0 = 2131755103;
        secondarySmallY1 = 2131755161;
        secondarySmallY2 = 2131755220;
        secondarySmallZ = 2131755038;
        secondarySmallZ0 = 2131755104;
        secondarySmallZ1 = 2131755162;
        // secondarySmallZ2 is the last assignment; once it runs, class initialization completes
        // and every field holds its final value.
        secondarySmallZ2 = 2131755221;
    }
}
