/*
 * Defines a flat table of int constants, each named after its own value written in hexadecimal, so
 * other code can use a readable name instead of a bare decimal literal. The class is abstract and
 * declares no methods, so it holds no state and is used only through static access such as
 * ResourceIds2.ID_7F09010E. Every field is a static final int set from a literal, which makes it a
 * compile-time constant that the Java compiler copies into each class that reads it. After
 * changing a value, recompile the classes that use it, or they keep the old number.
 */
package app.resources;

// Resource identifiers, each named after its hexadecimal value.
public abstract class ResourceIds2 {
    /**
     * The decimal value equals the hex digits in the name read as one number. 0x7F090000 is 127 ×
     * 16777216 + 9 × 65536 = 2131296256, and adding 0x10E (270) gives 2131296526. Any edit must
     * keep the name and the literal in step, because callers pick a constant by its name and
     * nothing checks the two against each other.
     */
    public static final int ID_7F09010E = 2131296526;
    /**
     * Subtracting the shared base 2131296256 gives back the low part of the name: 2131296586 −
     * 2131296256 = 330, which is 0x14A.
     */
    public static final int ID_7F09014A = 2131296586;
    public static final int ID_7F090251 = 2131296849;
    public static final int ID_7F090345 = 2131297093;
    /**
     * 0x3BF is 3 × 256 + 11 × 16 + 15 = 959, so the value is 2131296256 + 959 = 2131297215.
     */
    public static final int ID_7F0903BF = 2131297215;
    public static final int ID_7F0904AE = 2131297454;
    public static final int ID_7F09058A = 2131297674;
    public static final int ID_7F090717 = 2131298071;

    /**
     * Declaration order is not numeric order. This group opens with 0x10F, one above ID_7F09010E
     * in the group before, and its later entries climb through higher ranges up to 0x718.
     * Reordering lines changes no value, since each field carries its own literal.
     */
    public static final int ID_7F09010F = 2131296527;
    public static final int ID_7F09014B = 2131296587;
    public static final int ID_7F090253 = 2131296851;
    public static final int ID_7F090352 = 2131297106;
    public static final int ID_7F0903C2 = 2131297218;
    public static final int ID_7F0904C2 = 2131297474;
    public static final int ID_7F09058D = 2131297677;
    public static final int ID_7F090718 = 2131298072;

    /**
     * 0x111 is 273, so 2131296256 + 273 = 2131296529. The step from ID_7F09010F (271) skips 272,
     * because no field named ID_7F090110 appears in this class.
     */
    public static final int ID_7F090111 = 2131296529;
    public static final int ID_7F09014C = 2131296588;
    public static final int ID_7F090254 = 2131296852;
    public static final int ID_7F090376 = 2131297142;
    public static final int ID_7F0903C3 = 2131297219;
    public static final int ID_7F0904C3 = 2131297475;
    /**
     * 0x5C3 is 5 × 256 + 12 × 16 + 3 = 1475, giving 2131297731. In the group before, this position
     * held ID_7F09058D.
     */
    public static final int ID_7F0905C3 = 2131297731;
    public static final int ID_7F090719 = 2131298073;

    public static final int ID_7F090112 = 2131296530;
    public static final int ID_7F09014D = 2131296589;
    public static final int ID_7F090259 = 2131296857;
    public static final int ID_7F090377 = 2131297143;
    public static final int ID_7F0903C4 = 2131297220;
    public static final int ID_7F0904C4 = 2131297476;
    public static final int ID_7F0905C7 = 2131297735;
    public static final int ID_7F09071A = 2131298074;

    public static final int ID_7F090113 = 2131296531;
    public static final int ID_7F09014F = 2131296591;
    /**
     * These are compile-time constants, so they can serve as case labels in a switch on an int.
     * Two labels with the same value in one switch would fail to compile. Here 0x267 (615) gives
     * 2131296871.
     */
    public static final int ID_7F090267 = 2131296871;
    public static final int ID_7F09037D = 2131297149;
    public static final int ID_7F0903C5 = 2131297221;
    public static final int ID_7F0904CD = 2131297485;
    public static final int ID_7F0905C8 = 2131297736;
    public static final int ID_7F09071B = 2131298075;

    public static final int ID_7F090114 = 2131296532;
    public static final int ID_7F090150 = 2131296592;
    public static final int ID_7F090268 = 2131296872;
    public static final int ID_7F09037E = 2131297150;
    /**
     * 0x3C6 is 966, so this field holds 2131297222, one above ID_7F0903C5 in the group before.
     */
    public static final int ID_7F0903C6 = 2131297222;
    public static final int ID_7F0904D5 = 2131297493;
    public static final int ID_7F0905C9 = 2131297737;
    public static final int ID_7F09071C = 2131298076;

    public static final int ID_7F090115 = 2131296533;
    public static final int ID_7F090151 = 2131296593;
    /**
     * Letters in the name are upper-case hex digits, and A stands for 10. So 0x26A is 2 × 256 + 6
     * × 16 + 10 = 618, and 2131296256 + 618 = 2131296874.
     */
    public static final int ID_7F09026A = 2131296874;
    public static final int ID_7F09037F = 2131297151;
    public static final int ID_7F0903C7 = 2131297223;
    public static final int ID_7F0904D6 = 2131297494;
    public static final int ID_7F0905CB = 2131297739;
    public static final int ID_7F09071E = 2131298078;

    public static final int ID_7F090116 = 2131296534;
    public static final int ID_7F090152 = 2131296594;
    public static final int ID_7F09027B = 2131296891;
    public static final int ID_7F090382 = 2131297154;
    public static final int ID_7F0903C8 = 2131297224;
    /**
     * 0x4EF works out as 4 × 256 + 14 × 16 + 15 = 1263, giving 2131297519. A typo in either the
     * name or the literal would leave the two disagreeing, with no compiler warning.
     */
    public static final int ID_7F0904EF = 2131297519;
    public static final int ID_7F0905CC = 2131297740;
    public static final int ID_7F09071F = 2131298079;

    public static final int ID_7F090117 = 2131296535;
    public static final int ID_7F090153 = 2131296595;
    public static final int ID_7F090289 = 2131296905;
    public static final int ID_7F090384 = 2131297156;
    public static final int ID_7F0903CC = 2131297228;
    public static final int ID_7F0904F1 = 2131297521;
    public static final int ID_7F0905CD = 2131297741;
    public static final int ID_7F090720 = 2131298080;

    public static final int ID_7F090118 = 2131296536;
    /**
     * 0x156 is 342, giving 2131296598. The step from ID_7F090153 just above skips 0x154 and 0x155,
     * which no field here uses.
     */
    public static final int ID_7F090156 = 2131296598;
    public static final int ID_7F09028A = 2131296906;
    public static final int ID_7F090385 = 2131297157;
    public static final int ID_7F0903CE = 2131297230;
    public static final int ID_7F0904F3 = 2131297523;
    public static final int ID_7F0905CE = 2131297742;
    public static final int ID_7F090721 = 2131298081;

    public static final int ID_7F090119 = 2131296537;
    public static final int ID_7F090157 = 2131296599;
    public static final int ID_7F09028D = 2131296909;
    public static final int ID_7F090386 = 2131297158;
    public static final int ID_7F0903D0 = 2131297232;
    /**
     * 0x507 is 1287, so this is 2131297543. It stays inside the 0x7F09 range, which ends at
     * 0x7F09FFFF (2131361791).
     */
    public static final int ID_7F090507 = 2131297543;
    public static final int ID_7F0905CF = 2131297743;
    public static final int ID_7F090722 = 2131298082;

    public static final int ID_7F09011A = 2131296538;
    public static final int ID_7F090158 = 2131296600;
    public static final int ID_7F09028F = 2131296911;
    public static final int ID_7F090388 = 2131297160;
    public static final int ID_7F0903D1 = 2131297233;
    public static final int ID_7F090508 = 2131297544;
    public static final int ID_7F0905D0 = 2131297744;
    public static final int ID_7F090725 = 2131298085;

    public static final int ID_7F09011B = 2131296539;
    public static final int ID_7F090159 = 2131296601;
    public static final int ID_7F090290 = 2131296912;
    public static final int ID_7F09038A = 2131297162;
    public static final int ID_7F0903D2 = 2131297234;
    public static final int ID_7F090525 = 2131297573;
    /**
     * 0x5D1 is 5 × 256 + 13 × 16 + 1 = 1489, giving 2131297745.
     */
    public static final int ID_7F0905D1 = 2131297745;
    public static final int ID_7F090726 = 2131298086;

    public static final int ID_7F09011C = 2131296540;
    public static final int ID_7F09015A = 2131296602;
    public static final int ID_7F090291 = 2131296913;
    public static final int ID_7F09038B = 2131297163;
    public static final int ID_7F0903D3 = 2131297235;
    public static final int ID_7F090526 = 2131297574;
    public static final int ID_7F0905D2 = 2131297746;
    public static final int ID_7F090729 = 2131298089;

    public static final int ID_7F09011D = 2131296541;
    public static final int ID_7F09015B = 2131296603;
    public static final int ID_7F090292 = 2131296914;
    public static final int ID_7F09038D = 2131297165;
    public static final int ID_7F0903D4 = 2131297236;
    public static final int ID_7F09052A = 2131297578;
    /**
     * In this position the low part jumps from the 0x5D range to 0x623 (1571), giving 2131297827.
     * Blank lines between groups mean nothing to the compiler.
     */
    public static final int ID_7F090623 = 2131297827;
    public static final int ID_7F09072C = 2131298092;

    public static final int ID_7F09011E = 2131296542;
    public static final int ID_7F09015C = 2131296604;
    public static final int ID_7F090298 = 2131296920;
    public static final int ID_7F09038E = 2131297166;
    public static final int ID_7F0903D5 = 2131297237;
    public static final int ID_7F09052D = 2131297581;
    public static final int ID_7F090624 = 2131297828;
    public static final int ID_7F09072D = 2131298093;

    public static final int ID_7F09011F = 2131296543;
    public static final int ID_7F09015D = 2131296605;
    public static final int ID_7F090299 = 2131296921;
    public static final int ID_7F09038F = 2131297167;
    public static final int ID_7F0903D6 = 2131297238;
    public static final int ID_7F09052E = 2131297582;
    public static final int ID_7F090625 = 2131297829;
    public static final int ID_7F090730 = 2131298096;

    public static final int ID_7F090120 = 2131296544;
    public static final int ID_7F09015F = 2131296607;
    public static final int ID_7F0902A5 = 2131296933;
    public static final int ID_7F090390 = 2131297168;
    public static final int ID_7F0903D8 = 2131297240;
    public static final int ID_7F090530 = 2131297584;
    /**
     * 0x646 is 1606, so the value is 2131297862. The gap after ID_7F090625 only reflects which
     * names are declared, since nothing here needs the low parts to be contiguous.
     */
    public static final int ID_7F090646 = 2131297862;
    public static final int ID_7F090731 = 2131298097;

    public static final int ID_7F090121 = 2131296545;
    public static final int ID_7F090160 = 2131296608;
    public static final int ID_7F0902A6 = 2131296934;
    public static final int ID_7F090391 = 2131297169;
    public static final int ID_7F0903D9 = 2131297241;
    public static final int ID_7F090532 = 2131297586;
    public static final int ID_7F090649 = 2131297865;
    public static final int ID_7F090732 = 2131298098;

    public static final int ID_7F090122 = 2131296546;
    public static final int ID_7F090169 = 2131296617;
    public static final int ID_7F0902B8 = 2131296952;
    public static final int ID_7F090393 = 2131297171;
    public static final int ID_7F0903DA = 2131297242;
    public static final int ID_7F090533 = 2131297587;
    public static final int ID_7F09064A = 2131297866;
    public static final int ID_7F090733 = 2131298099;

    public static final int ID_7F090123 = 2131296547;
    /**
     * 0x182 is 386, giving 2131296642. Within a group, each column's value sits above the one to
     * its left: 0x123, then 0x182, then 0x2C1.
     */
    public static final int ID_7F090182 = 2131296642;
    public static final int ID_7F0902C1 = 2131296961;
    public static final int ID_7F090394 = 2131297172;
    public static final int ID_7F0903DC = 2131297244;
    public static final int ID_7F090534 = 2131297588;
    public static final int ID_7F09064B = 2131297867;
    public static final int ID_7F090734 = 2131298100;

    public static final int ID_7F090124 = 2131296548;
    public static final int ID_7F09018B = 2131296651;
    public static final int ID_7F0902C2 = 2131296962;
    public static final int ID_7F090395 = 2131297173;
    public static final int ID_7F0903DD = 2131297245;
    /**
     * 0x53F is 5 × 256 + 3 × 16 + 15 = 1343, so this field holds 2131297599.
     */
    public static final int ID_7F09053F = 2131297599;
    public static final int ID_7F090664 = 2131297892;
    public static final int ID_7F090736 = 2131298102;

    public static final int ID_7F090125 = 2131296549;
    public static final int ID_7F09018C = 2131296652;
    public static final int ID_7F0902C3 = 2131296963;
    public static final int ID_7F090396 = 2131297174;
    public static final int ID_7F0903DE = 2131297246;
    public static final int ID_7F090546 = 2131297606;
    public static final int ID_7F090665 = 2131297893;
    public static final int ID_7F090737 = 2131298103;

    public static final int ID_7F090126 = 2131296550;
    public static final int ID_7F09018D = 2131296653;
    public static final int ID_7F0902C5 = 2131296965;
    public static final int ID_7F090397 = 2131297175;
    public static final int ID_7F0903DF = 2131297247;
    public static final int ID_7F090549 = 2131297609;
    public static final int ID_7F090681 = 2131297921;
    public static final int ID_7F090738 = 2131298104;

    public static final int ID_7F090127 = 2131296551;
    public static final int ID_7F090190 = 2131296656;
    public static final int ID_7F0902C6 = 2131296966;
    public static final int ID_7F090398 = 2131297176;
    public static final int ID_7F0903E1 = 2131297249;
    /**
     * 0x55D is 1373, giving 2131297629.
     */
    public static final int ID_7F09055D = 2131297629;
    public static final int ID_7F090684 = 2131297924;
    public static final int ID_7F090739 = 2131298105;

    public static final int ID_7F090128 = 2131296552;
    public static final int ID_7F09019C = 2131296668;
    public static final int ID_7F0902C7 = 2131296967;
    public static final int ID_7F090399 = 2131297177;
    public static final int ID_7F0903E4 = 2131297252;
    public static final int ID_7F090565 = 2131297637;
    public static final int ID_7F090685 = 2131297925;
    public static final int ID_7F09073A = 2131298106;


    /**
     * From here the groups hold nine fields instead of eight, each opening with a value below
     * 0x100. 0x03A is 58, so this constant is 2131296314, the smallest in the class.
     */
    public static final int ID_7F09003A = 2131296314;
    public static final int ID_7F090129 = 2131296553;
    public static final int ID_7F0901A2 = 2131296674;
    public static final int ID_7F0902CF = 2131296975;
    public static final int ID_7F09039A = 2131297178;
    public static final int ID_7F0903E5 = 2131297253;
    public static final int ID_7F090566 = 2131297638;
    public static final int ID_7F090688 = 2131297928;
    public static final int ID_7F09073B = 2131298107;

    /**
     * 0x085 is 133, giving 2131296389. The leading zero keeps the suffix at eight hex digits but
     * does not change the value.
     */
    public static final int ID_7F090085 = 2131296389;
    public static final int ID_7F09012A = 2131296554;
    public static final int ID_7F0901A4 = 2131296676;
    public static final int ID_7F0902E9 = 2131297001;
    public static final int ID_7F09039B = 2131297179;
    public static final int ID_7F0903E9 = 2131297257;
    public static final int ID_7F090567 = 2131297639;
    public static final int ID_7F090689 = 2131297929;
    public static final int ID_7F09073C = 2131298108;

    public static final int ID_7F090090 = 2131296400;
    public static final int ID_7F09012B = 2131296555;
    public static final int ID_7F0901A6 = 2131296678;
    public static final int ID_7F0902EE = 2131297006;
    public static final int ID_7F09039C = 2131297180;
    public static final int ID_7F0903EA = 2131297258;
    public static final int ID_7F090568 = 2131297640;
    public static final int ID_7F09068A = 2131297930;
    public static final int ID_7F09073D = 2131298109;

    public static final int ID_7F090092 = 2131296402;
    public static final int ID_7F09012C = 2131296556;
    public static final int ID_7F0901A7 = 2131296679;
    public static final int ID_7F0902F3 = 2131297011;
    public static final int ID_7F09039D = 2131297181;
    public static final int ID_7F0903EB = 2131297259;
    public static final int ID_7F090569 = 2131297641;
    public static final int ID_7F09068B = 2131297931;
    /**
     * 0x740 is 1856, giving 2131298112. Values rise down each column across groups, as from 0x73D
     * above to 0x740 here, but nothing in the code depends on that layout.
     */
    public static final int ID_7F090740 = 2131298112;

    public static final int ID_7F090097 = 2131296407;
    public static final int ID_7F09012D = 2131296557;
    public static final int ID_7F0901A9 = 2131296681;
    public static final int ID_7F0902F5 = 2131297013;
    public static final int ID_7F09039E = 2131297182;
    public static final int ID_7F0903EC = 2131297260;
    public static final int ID_7F09056A = 2131297642;
    public static final int ID_7F09068C = 2131297932;
    /**
     * 0x742 is 1858, giving 2131298114. Both are public static fields, so reflection can reach
     * them through Class.getFields. That method returns fields in no particular order, so a
     * reflective scan cannot rely on this declaration order.
     */
    public static final int ID_7F090742 = 2131298114;

    public static final int ID_7F090098 = 2131296408;
    public static final int ID_7F09012E = 2131296558;
    public static final int ID_7F0901AA = 2131296682;
    public static final int ID_7F0902F6 = 2131297014;
    public static final int ID_7F09039F = 2131297183;
    public static final int ID_7F0903ED = 2131297261;
    public static final int ID_7F09056B = 2131297643;
    public static final int ID_7F09068E = 2131297934;
    public static final int ID_7F090745 = 2131298117;

    public static final int ID_7F09009A = 2131296410;
    public static final int ID_7F09012F = 2131296559;
    public static final int ID_7F0901AB = 2131296683;
    public static final int ID_7F0902F7 = 2131297015;
    public static final int ID_7F0903A0 = 2131297184;
    public static final int ID_7F0903F1 = 2131297265;
    public static final int ID_7F09056C = 2131297644;
    public static final int ID_7F09068F = 2131297935;
    public static final int ID_7F090746 = 2131298118;

    /**
     * 0x0C6 is 12 × 16 + 6 = 198, giving 2131296454.
     */
    public static final int ID_7F0900C6 = 2131296454;
    public static final int ID_7F090132 = 2131296562;
    public static final int ID_7F0901AD = 2131296685;
    public static final int ID_7F0902F8 = 2131297016;
    public static final int ID_7F0903A1 = 2131297185;
    public static final int ID_7F0903F2 = 2131297266;
    public static final int ID_7F09056D = 2131297645;
    public static final int ID_7F090690 = 2131297936;
    public static final int ID_7F090747 = 2131298119;

    public static final int ID_7F0900DC = 2131296476;
    public static final int ID_7F090133 = 2131296563;
    public static final int ID_7F0901C6 = 2131296710;
    public static final int ID_7F0902F9 = 2131297017;
    public static final int ID_7F0903A2 = 2131297186;
    public static final int ID_7F090405 = 2131297285;
    public static final int ID_7F09056E = 2131297646;
    public static final int ID_7F090691 = 2131297937;
    public static final int ID_7F090748 = 2131298120;

    public static final int ID_7F0900DD = 2131296477;
    public static final int ID_7F090134 = 2131296564;
    public static final int ID_7F0901CE = 2131296718;
    public static final int ID_7F0902FA = 2131297018;
    public static final int ID_7F0903A3 = 2131297187;
    public static final int ID_7F090427 = 2131297319;
    public static final int ID_7F09056F = 2131297647;
    public static final int ID_7F09069E = 2131297950;
    /**
     * No blank line separates this group from the next one, which starts at ID_7F0900DE. The
     * spacing is cosmetic, and each field stays an independent constant.
     */
    public static final int ID_7F09074E = 2131298126;
    public static final int ID_7F0900DE = 2131296478;
    public static final int ID_7F090135 = 2131296565;
    public static final int ID_7F0901D6 = 2131296726;
    public static final int ID_7F0902FB = 2131297019;
    public static final int ID_7F0903A4 = 2131297188;
    public static final int ID_7F09042C = 2131297324;
    /**
     * 0x570 is 1392, so 2131296256 + 1392 = 2131297648.
     */
    public static final int ID_7F090570 = 2131297648;
    public static final int ID_7F0906AE = 2131297966;
    public static final int ID_7F09074F = 2131298127;

    public static final int ID_7F0900E0 = 2131296480;
    public static final int ID_7F090136 = 2131296566;
    public static final int ID_7F0901E3 = 2131296739;
    public static final int ID_7F0902FE = 2131297022;
    public static final int ID_7F0903A5 = 2131297189;
    public static final int ID_7F090430 = 2131297328;
    public static final int ID_7F090571 = 2131297649;
    public static final int ID_7F0906AF = 2131297967;
    public static final int ID_7F090750 = 2131298128;
    public static final int ID_7F0900E1 = 2131296481;
    public static final int ID_7F090137 = 2131296567;
    public static final int ID_7F0901EB = 2131296747;
    public static final int ID_7F0902FF = 2131297023;
    public static final int ID_7F0903A6 = 2131297190;
    public static final int ID_7F090433 = 2131297331;
    /**
     * 0x572 is 1394, giving 2131297650. This group also runs straight on from the one above it
     * with no blank line.
     */
    public static final int ID_7F090572 = 2131297650;
    public static final int ID_7F0906B0 = 2131297968;
    public static final int ID_7F090751 = 2131298129;

    public static final int ID_7F0900E2 = 2131296482;
    public static final int ID_7F090138 = 2131296568;
    public static final int ID_7F0901EC = 2131296748;
    public static final int ID_7F090300 = 2131297024;
    public static final int ID_7F0903AD = 2131297197;
    /**
     * 0x44E is 4 × 256 + 4 × 16 + 14 = 1102, giving 2131297358.
     */
    public static final int ID_7F09044E = 2131297358;
    public static final int ID_7F090573 = 2131297651;
    public static final int ID_7F0906B5 = 2131297973;
    public static final int ID_7F090753 = 2131298131;

    public static final int ID_7F0900EE = 2131296494;
    public static final int ID_7F09013B = 2131296571;
    public static final int ID_7F0901ED = 2131296749;
    public static final int ID_7F090301 = 2131297025;
    public static final int ID_7F0903AE = 2131297198;
    public static final int ID_7F09044F = 2131297359;
    public static final int ID_7F090574 = 2131297652;
    public static final int ID_7F0906BE = 2131297982;
    public static final int ID_7F090756 = 2131298134;

    public static final int ID_7F0900F1 = 2131296497;
    public static final int ID_7F09013C = 2131296572;
    public static final int ID_7F0901EE = 2131296750;
    public static final int ID_7F090306 = 2131297030;
    public static final int ID_7F0903AF = 2131297199;
    /**
     * 0x456 is 1110, so this field holds 2131297366.
     */
    public static final int ID_7F090456 = 2131297366;
    public static final int ID_7F090575 = 2131297653;
    public static final int ID_7F0906C2 = 2131297986;
    public static final int ID_7F090758 = 2131298136;

    public static final int ID_7F0900F2 = 2131296498;
    public static final int ID_7F09013E = 2131296574;
    /**
     * 0x217 is 535, giving 2131296791. It follows ID_7F0901EE in the group before, so the low
     * parts 0x1EF through 0x216 have no field here.
     */
    public static final int ID_7F090217 = 2131296791;
    public static final int ID_7F090308 = 2131297032;
    public static final int ID_7F0903B0 = 2131297200;
    public static final int ID_7F090457 = 2131297367;
    public static final int ID_7F090576 = 2131297654;
    public static final int ID_7F0906CB = 2131297995;
    public static final int ID_7F090761 = 2131298145;

    public static final int ID_7F0900F3 = 2131296499;
    public static final int ID_7F09013F = 2131296575;
    public static final int ID_7F09021B = 2131296795;
    public static final int ID_7F090309 = 2131297033;
    public static final int ID_7F0903B1 = 2131297201;
    public static final int ID_7F090458 = 2131297368;
    public static final int ID_7F090577 = 2131297655;
    /**
     * 0x6E9 is 6 × 256 + 14 × 16 + 9 = 1769, giving 2131298025.
     */
    public static final int ID_7F0906E9 = 2131298025;
    public static final int ID_7F09078E = 2131298190;

    public static final int ID_7F0900F6 = 2131296502;
    public static final int ID_7F090140 = 2131296576;
    public static final int ID_7F09021C = 2131296796;
    public static final int ID_7F090320 = 2131297056;
    public static final int ID_7F0903B2 = 2131297202;
    public static final int ID_7F090459 = 2131297369;
    public static final int ID_7F090578 = 2131297656;
    public static final int ID_7F0906F1 = 2131298033;
    public static final int ID_7F090791 = 2131298193;

    public static final int ID_7F0900F7 = 2131296503;
    public static final int ID_7F090142 = 2131296578;
    public static final int ID_7F090236 = 2131296822;
    public static final int ID_7F090324 = 2131297060;
    public static final int ID_7F0903B3 = 2131297203;
    public static final int ID_7F090469 = 2131297385;
    public static final int ID_7F090579 = 2131297657;
    public static final int ID_7F0906F2 = 2131298034;
    /**
     * 0x798 is 1944, giving 2131298200, the largest value in the class. Like every value here it
     * stays below Integer.MAX_VALUE (2147483647), so it can be written as a plain positive int
     * literal. A decimal int literal above that limit would not compile.
     */
    public static final int ID_7F090798 = 2131298200;

    public static final int ID_7F0900FA = 2131296506;
    public static final int ID_7F090143 = 2131296579;
    public static final int ID_7F090237 = 2131296823;
    public static final int ID_7F090327 = 2131297063;
    public static final int ID_7F0903B4 = 2131297204;
    public static final int ID_7F090493 = 2131297427;
    public static final int ID_7F09057A = 2131297658;
    /**
     * The remaining groups drop back to eight fields. 0x705 is 1797, giving 2131298053.
     */
    public static final int ID_7F090705 = 2131298053;

    public static final int ID_7F090107 = 2131296519;
    public static final int ID_7F090144 = 2131296580;
    public static final int ID_7F090238 = 2131296824;
    public static final int ID_7F090329 = 2131297065;
    public static final int ID_7F0903B8 = 2131297208;
    public static final int ID_7F090499 = 2131297433;
    public static final int ID_7F09057B = 2131297659;
    public static final int ID_7F090706 = 2131298054;

    public static final int ID_7F090109 = 2131296521;
    public static final int ID_7F090145 = 2131296581;
    public static final int ID_7F090242 = 2131296834;
    public static final int ID_7F09033A = 2131297082;
    /**
     * 0x3BA is 954, giving 2131297210.
     */
    public static final int ID_7F0903BA = 2131297210;
    public static final int ID_7F09049B = 2131297435;
    public static final int ID_7F09057C = 2131297660;
    public static final int ID_7F090708 = 2131298056;

    public static final int ID_7F09010A = 2131296522;
    public static final int ID_7F090146 = 2131296582;
    public static final int ID_7F090243 = 2131296835;
    public static final int ID_7F09033B = 2131297083;
    public static final int ID_7F0903BB = 2131297211;
    public static final int ID_7F09049C = 2131297436;
    public static final int ID_7F09057D = 2131297661;
    public static final int ID_7F090709 = 2131298057;

    public static final int ID_7F09010B = 2131296523;
    public static final int ID_7F090147 = 2131296583;
    public static final int ID_7F09024D = 2131296845;
    public static final int ID_7F090340 = 2131297088;
    public static final int ID_7F0903BC = 2131297212;
    public static final int ID_7F09049D = 2131297437;
    public static final int ID_7F09057E = 2131297662;
    /**
     * 0x715 is 1813, giving 2131298069.
     */
    public static final int ID_7F090715 = 2131298069;

    public static final int ID_7F09010D = 2131296525;
    public static final int ID_7F090149 = 2131296585;
    public static final int ID_7F09024E = 2131296846;
    public static final int ID_7F090341 = 2131297089;
    public static final int ID_7F0903BE = 2131297214;
    public static final int ID_7F09049E = 2131297438;
    public static final int ID_7F09057F = 2131297663;
    /**
     * 0x716 is 1814, so 2131296256 + 1814 = 2131298070. That closes the table one below
     * ID_7F090717, the value declared first at the top of the class.
     */
    public static final int ID_7F090716 = 2131298070;
}
