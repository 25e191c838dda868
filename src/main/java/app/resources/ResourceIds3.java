/*
 * Holds a fixed table of int constants whose decimal values equal the hexadecimal digits in their
 * names, for other code to refer to by name. There are no methods and no mutable state, so nothing
 * depends on call order. Every field is a public static final int set from a literal, which makes
 * it a compile-time constant that javac copies into each class that reads it. Changing a value
 * here therefore reaches callers only once they are recompiled as well.
 */
package app.resources;

/** Resource identifiers, each named after its hexadecimal value. */
public abstract class ResourceIds3 {
   /**
    * The declarations form eight columns laid out row by row. Reading every eighth line from here
    * (1C, 1F, 4B, 5A, and so on) and then carrying on at the top of the next column gives one
    * strictly ascending list. A new identifier belongs in the column and row where its value
    * sorts, not simply at the end. Check for this entry: 0x7F110000 is 2131820544 and 0x1C is 28,
    * giving 2131820572.
    */
   public static final int ID_7F11001C = 2131820572;
   /**
    * The second column starts here with 0x166, right after 0x165, the last entry of the first
    * column at the bottom of the class. It runs down the second slot of each row to 0x19C.
    */
   public static final int ID_7F110166 = 2131820902;
   /**
    * The third column starts at 0x19D, one past 0x19C at the foot of the second column. Check:
    * 0x19D is 413, and 2131820544 + 413 = 2131820957.
    */
   public static final int ID_7F11019D = 2131820957;
   /**
    * The fourth column starts at 0x1D5, which is 469, so the value is 2131820544 + 469 =
    * 2131821013.
    */
   public static final int ID_7F1101D5 = 2131821013;
   /**
    * The fifth column starts at 0x2EA, which is 746, giving 2131821290. The step up from 0x217,
    * the fourth column's last entry, is one of the larger gaps in the list.
    */
   public static final int ID_7F1102EA = 2131821290;
   /**
    * The sixth column starts at 0x443, which is 1091, so the value is 2131820544 + 1091 =
    * 2131821635.
    */
   public static final int ID_7F110443 = 2131821635;
   /**
    * The seventh column starts at 0x4B6, which is 1206, giving 2131821750.
    */
   public static final int ID_7F1104B6 = 2131821750;
   /**
    * The eighth and last column starts at 0x51D, which is 1309, giving 2131821853. This column
    * ends sooner than the others, in the row where the values reach 0x7A4.
    */
   public static final int ID_7F11051D = 2131821853;
   /**
    * Values are not contiguous: 0x1C is followed by 0x1F, so 0x1D and 0x1E have no constant here.
    * Code cannot step from the lowest identifier to the highest and expect each number on the way
    * to be declared.
    */
   public static final int ID_7F11001F = 2131820575;
   public static final int ID_7F110167 = 2131820903;
   public static final int ID_7F11019E = 2131820958;
   public static final int ID_7F1101D6 = 2131821014;
   public static final int ID_7F1102EB = 2131821291;
   public static final int ID_7F110446 = 2131821638;
   public static final int ID_7F1104B8 = 2131821752;
   public static final int ID_7F110520 = 2131821856;
   public static final int ID_7F11004B = 2131820619;
   public static final int ID_7F110168 = 2131820904;
   public static final int ID_7F11019F = 2131820959;
   public static final int ID_7F1101D7 = 2131821015;
   public static final int ID_7F110306 = 2131821318;
   public static final int ID_7F110448 = 2131821640;
   public static final int ID_7F1104B9 = 2131821753;
   public static final int ID_7F110522 = 2131821858;
   public static final int ID_7F11005A = 2131820634;
   public static final int ID_7F110169 = 2131820905;
   public static final int ID_7F1101A0 = 2131820960;
   public static final int ID_7F1101D8 = 2131821016;
   public static final int ID_7F110307 = 2131821319;
   public static final int ID_7F11044A = 2131821642;
   public static final int ID_7F1104BB = 2131821755;
   public static final int ID_7F110523 = 2131821859;
   public static final int ID_7F11005B = 2131820635;
   public static final int ID_7F11016A = 2131820906;
   public static final int ID_7F1101A1 = 2131820961;
   public static final int ID_7F1101D9 = 2131821017;
   public static final int ID_7F110308 = 2131821320;
   public static final int ID_7F11044C = 2131821644;
   public static final int ID_7F1104C0 = 2131821760;
   public static final int ID_7F110529 = 2131821865;
   public static final int ID_7F11005C = 2131820636;
   public static final int ID_7F11016B = 2131820907;
   public static final int ID_7F1101A2 = 2131820962;
   public static final int ID_7F1101DA = 2131821018;
   public static final int ID_7F11030A = 2131821322;
   public static final int ID_7F11044D = 2131821645;
   public static final int ID_7F1104C1 = 2131821761;
   public static final int ID_7F11052A = 2131821866;
   public static final int ID_7F11005D = 2131820637;
   public static final int ID_7F11016C = 2131820908;
   public static final int ID_7F1101A3 = 2131820963;
   public static final int ID_7F1101DB = 2131821019;
   public static final int ID_7F11030B = 2131821323;
   public static final int ID_7F110452 = 2131821650;
   public static final int ID_7F1104C2 = 2131821762;
   public static final int ID_7F11052E = 2131821870;
   public static final int ID_7F110066 = 2131820646;
   public static final int ID_7F11016D = 2131820909;
   public static final int ID_7F1101A4 = 2131820964;
   public static final int ID_7F1101DC = 2131821020;
   public static final int ID_7F11030C = 2131821324;
   public static final int ID_7F110454 = 2131821652;
   public static final int ID_7F1104C3 = 2131821763;
   public static final int ID_7F11052F = 2131821871;
   public static final int ID_7F110068 = 2131820648;
   public static final int ID_7F11016E = 2131820910;
   public static final int ID_7F1101A5 = 2131820965;
   public static final int ID_7F1101DD = 2131821021;
   public static final int ID_7F11030D = 2131821325;
   public static final int ID_7F110457 = 2131821655;
   public static final int ID_7F1104C4 = 2131821764;
   public static final int ID_7F110530 = 2131821872;
   public static final int ID_7F11006B = 2131820651;
   public static final int ID_7F11016F = 2131820911;
   public static final int ID_7F1101A6 = 2131820966;
   public static final int ID_7F1101DE = 2131821022;
   public static final int ID_7F11030E = 2131821326;
   public static final int ID_7F110458 = 2131821656;
   public static final int ID_7F1104C8 = 2131821768;
   public static final int ID_7F110531 = 2131821873;
   public static final int ID_7F11006F = 2131820655;
   public static final int ID_7F110170 = 2131820912;
   public static final int ID_7F1101A7 = 2131820967;
   public static final int ID_7F1101DF = 2131821023;
   public static final int ID_7F11030F = 2131821327;
   public static final int ID_7F110459 = 2131821657;
   public static final int ID_7F1104CC = 2131821772;
   public static final int ID_7F110532 = 2131821874;
   public static final int ID_7F110071 = 2131820657;
   public static final int ID_7F110171 = 2131820913;
   public static final int ID_7F1101A8 = 2131820968;
   public static final int ID_7F1101E0 = 2131821024;
   public static final int ID_7F110310 = 2131821328;
   public static final int ID_7F11045E = 2131821662;
   public static final int ID_7F1104CE = 2131821774;
   public static final int ID_7F11053D = 2131821885;
   /**
    * The first column jumps from 0x71 in the row above to 0x97, so gaps occur inside a column as
    * well as between columns.
    */
   public static final int ID_7F110097 = 2131820695;
   public static final int ID_7F110172 = 2131820914;
   public static final int ID_7F1101A9 = 2131820969;
   public static final int ID_7F1101E1 = 2131821025;
   public static final int ID_7F110311 = 2131821329;
   public static final int ID_7F11045F = 2131821663;
   public static final int ID_7F1104D1 = 2131821777;
   public static final int ID_7F11054C = 2131821900;
   public static final int ID_7F110098 = 2131820696;
   public static final int ID_7F110173 = 2131820915;
   public static final int ID_7F1101AA = 2131820970;
   public static final int ID_7F1101E2 = 2131821026;
   public static final int ID_7F11031C = 2131821340;
   public static final int ID_7F110460 = 2131821664;
   public static final int ID_7F1104D2 = 2131821778;
   public static final int ID_7F11054D = 2131821901;
   public static final int ID_7F110099 = 2131820697;
   public static final int ID_7F110174 = 2131820916;
   public static final int ID_7F1101AB = 2131820971;
   public static final int ID_7F1101E3 = 2131821027;
   public static final int ID_7F11031D = 2131821341;
   public static final int ID_7F110461 = 2131821665;
   public static final int ID_7F1104D7 = 2131821783;
   public static final int ID_7F110567 = 2131821927;
   public static final int ID_7F11009A = 2131820698;
   public static final int ID_7F110175 = 2131820917;
   public static final int ID_7F1101AC = 2131820972;
   public static final int ID_7F1101E4 = 2131821028;
   public static final int ID_7F11031E = 2131821342;
   public static final int ID_7F110462 = 2131821666;
   public static final int ID_7F1104D9 = 2131821785;
   /**
    * 0x5F2 is 1522, giving 2131822066. It follows 0x567 in the row above, a gap of 139 numbers
    * with no constant.
    */
   public static final int ID_7F1105F2 = 2131822066;
   public static final int ID_7F1100A1 = 2131820705;
   public static final int ID_7F110176 = 2131820918;
   public static final int ID_7F1101AD = 2131820973;
   public static final int ID_7F1101E5 = 2131821029;
   public static final int ID_7F11031F = 2131821343;
   public static final int ID_7F110463 = 2131821667;
   public static final int ID_7F1104DB = 2131821787;
   public static final int ID_7F1105FA = 2131822074;
   public static final int ID_7F1100A2 = 2131820706;
   public static final int ID_7F110177 = 2131820919;
   public static final int ID_7F1101AE = 2131820974;
   public static final int ID_7F1101E6 = 2131821030;
   public static final int ID_7F110320 = 2131821344;
   public static final int ID_7F110464 = 2131821668;
   public static final int ID_7F1104DC = 2131821788;
   public static final int ID_7F1105FE = 2131822078;
   public static final int ID_7F1100A4 = 2131820708;
   public static final int ID_7F110178 = 2131820920;
   public static final int ID_7F1101B0 = 2131820976;
   public static final int ID_7F1101E7 = 2131821031;
   public static final int ID_7F110323 = 2131821347;
   public static final int ID_7F110468 = 2131821672;
   public static final int ID_7F1104DD = 2131821789;
   public static final int ID_7F110613 = 2131822099;
   public static final int ID_7F1100A5 = 2131820709;
   public static final int ID_7F11017A = 2131820922;
   public static final int ID_7F1101B1 = 2131820977;
   public static final int ID_7F1101E8 = 2131821032;
   public static final int ID_7F110325 = 2131821349;
   public static final int ID_7F110469 = 2131821673;
   public static final int ID_7F1104DE = 2131821790;
   public static final int ID_7F110617 = 2131822103;
   public static final int ID_7F1100A6 = 2131820710;
   public static final int ID_7F11017B = 2131820923;
   public static final int ID_7F1101B2 = 2131820978;
   public static final int ID_7F1101E9 = 2131821033;
   public static final int ID_7F11032B = 2131821355;
   public static final int ID_7F11046A = 2131821674;
   public static final int ID_7F1104DF = 2131821791;
   public static final int ID_7F110628 = 2131822120;
   public static final int ID_7F1100A7 = 2131820711;
   public static final int ID_7F11017C = 2131820924;
   public static final int ID_7F1101B3 = 2131820979;
   public static final int ID_7F1101EA = 2131821034;
   public static final int ID_7F110332 = 2131821362;
   public static final int ID_7F11046B = 2131821675;
   public static final int ID_7F1104E3 = 2131821795;
   public static final int ID_7F110629 = 2131822121;
   public static final int ID_7F1100B4 = 2131820724;
   public static final int ID_7F11017D = 2131820925;
   public static final int ID_7F1101B4 = 2131820980;
   public static final int ID_7F1101EB = 2131821035;
   public static final int ID_7F110333 = 2131821363;
   public static final int ID_7F11046D = 2131821677;
   public static final int ID_7F1104E5 = 2131821797;
   public static final int ID_7F11063C = 2131822140;
   public static final int ID_7F1100B5 = 2131820725;
   public static final int ID_7F11017E = 2131820926;
   public static final int ID_7F1101B5 = 2131820981;
   public static final int ID_7F1101EC = 2131821036;
   public static final int ID_7F110334 = 2131821364;
   public static final int ID_7F11046E = 2131821678;
   public static final int ID_7F1104E8 = 2131821800;
   public static final int ID_7F11070D = 2131822349;
   public static final int ID_7F1100C2 = 2131820738;
   public static final int ID_7F11017F = 2131820927;
   /**
    * Because the whole list is strictly ascending, no two constants share a value. Any set of them
    * can be used together as case labels in one switch statement without a duplicate-label error.
    */
   public static final int ID_7F1101B7 = 2131820983;
   public static final int ID_7F1101ED = 2131821037;
   public static final int ID_7F110336 = 2131821366;
   public static final int ID_7F11046F = 2131821679;
   public static final int ID_7F1104EC = 2131821804;
   public static final int ID_7F110717 = 2131822359;
   public static final int ID_7F1100C3 = 2131820739;
   public static final int ID_7F110180 = 2131820928;
   public static final int ID_7F1101B8 = 2131820984;
   public static final int ID_7F1101EE = 2131821038;
   public static final int ID_7F110354 = 2131821396;
   public static final int ID_7F110473 = 2131821683;
   public static final int ID_7F1104ED = 2131821805;
   public static final int ID_7F110719 = 2131822361;
   public static final int ID_7F1100C4 = 2131820740;
   public static final int ID_7F110181 = 2131820929;
   public static final int ID_7F1101B9 = 2131820985;
   public static final int ID_7F1101EF = 2131821039;
   public static final int ID_7F110364 = 2131821412;
   public static final int ID_7F110475 = 2131821685;
   public static final int ID_7F1104EE = 2131821806;
   public static final int ID_7F110736 = 2131822390;
   public static final int ID_7F1100C7 = 2131820743;
   public static final int ID_7F110182 = 2131820930;
   public static final int ID_7F1101BA = 2131820986;
   public static final int ID_7F1101F0 = 2131821040;
   public static final int ID_7F110365 = 2131821413;
   public static final int ID_7F110476 = 2131821686;
   public static final int ID_7F1104F0 = 2131821808;
   public static final int ID_7F110737 = 2131822391;
   /**
    * 0x1E0 is 480, so 2131820544 + 480 = 2131821024, matching the literal. The same sum checks any
    * entry in the class.
    */
   public static final int ID_7F1100E0 = 2131820768;
   public static final int ID_7F110183 = 2131820931;
   public static final int ID_7F1101BB = 2131820987;
   public static final int ID_7F1101F1 = 2131821041;
   public static final int ID_7F110378 = 2131821432;
   public static final int ID_7F11047C = 2131821692;
   public static final int ID_7F1104F1 = 2131821809;
   public static final int ID_7F110739 = 2131822393;
   public static final int ID_7F1100F3 = 2131820787;
   public static final int ID_7F110184 = 2131820932;
   public static final int ID_7F1101BD = 2131820989;
   public static final int ID_7F1101F2 = 2131821042;
   public static final int ID_7F110379 = 2131821433;
   public static final int ID_7F11047E = 2131821694;
   public static final int ID_7F1104F2 = 2131821810;
   public static final int ID_7F11073D = 2131822397;
   public static final int ID_7F1100F4 = 2131820788;
   public static final int ID_7F110185 = 2131820933;
   public static final int ID_7F1101BE = 2131820990;
   public static final int ID_7F1101F3 = 2131821043;
   public static final int ID_7F11037A = 2131821434;
   public static final int ID_7F11047F = 2131821695;
   public static final int ID_7F1104F3 = 2131821811;
   public static final int ID_7F11073E = 2131822398;
   public static final int ID_7F110103 = 2131820803;
   public static final int ID_7F110186 = 2131820934;
   public static final int ID_7F1101BF = 2131820991;
   public static final int ID_7F1101F4 = 2131821044;
   public static final int ID_7F11037B = 2131821435;
   public static final int ID_7F110480 = 2131821696;
   public static final int ID_7F1104F6 = 2131821814;
   public static final int ID_7F11073F = 2131822399;
   public static final int ID_7F11010B = 2131820811;
   public static final int ID_7F110187 = 2131820935;
   public static final int ID_7F1101C0 = 2131820992;
   public static final int ID_7F1101F5 = 2131821045;
   public static final int ID_7F11037C = 2131821436;
   public static final int ID_7F110481 = 2131821697;
   public static final int ID_7F1104F7 = 2131821815;
   public static final int ID_7F110741 = 2131822401;
   public static final int ID_7F11012D = 2131820845;
   public static final int ID_7F110188 = 2131820936;
   public static final int ID_7F1101C1 = 2131820993;
   public static final int ID_7F1101F6 = 2131821046;
   public static final int ID_7F11037D = 2131821437;
   public static final int ID_7F110482 = 2131821698;
   public static final int ID_7F1104FA = 2131821818;
   public static final int ID_7F110743 = 2131822403;
   public static final int ID_7F11012F = 2131820847;
   public static final int ID_7F11018A = 2131820938;
   public static final int ID_7F1101C2 = 2131820994;
   public static final int ID_7F1101F8 = 2131821048;
   public static final int ID_7F110397 = 2131821463;
   public static final int ID_7F110489 = 2131821705;
   public static final int ID_7F1104FB = 2131821819;
   public static final int ID_7F110745 = 2131822405;
   public static final int ID_7F110130 = 2131820848;
   public static final int ID_7F11018B = 2131820939;
   public static final int ID_7F1101C3 = 2131820995;
   public static final int ID_7F1101F9 = 2131821049;
   public static final int ID_7F1103A5 = 2131821477;
   public static final int ID_7F110499 = 2131821721;
   public static final int ID_7F110507 = 2131821831;
   public static final int ID_7F110746 = 2131822406;
   public static final int ID_7F110134 = 2131820852;
   public static final int ID_7F11018C = 2131820940;
   public static final int ID_7F1101C4 = 2131820996;
   public static final int ID_7F1101FA = 2131821050;
   public static final int ID_7F1103A6 = 2131821478;
   public static final int ID_7F11049A = 2131821722;
   /**
    * 0x508 is 1288, giving 2131821832. It sits one above 0x507 in the row before, so neighbouring
    * rows in a column often hold consecutive values.
    */
   public static final int ID_7F110508 = 2131821832;
   public static final int ID_7F110749 = 2131822409;
   public static final int ID_7F110135 = 2131820853;
   public static final int ID_7F11018D = 2131820941;
   public static final int ID_7F1101C5 = 2131820997;
   public static final int ID_7F1101FB = 2131821051;
   public static final int ID_7F1103BB = 2131821499;
   public static final int ID_7F11049B = 2131821723;
   public static final int ID_7F11050A = 2131821834;
   public static final int ID_7F11075D = 2131822429;
   public static final int ID_7F110145 = 2131820869;
   public static final int ID_7F11018E = 2131820942;
   public static final int ID_7F1101C6 = 2131820998;
   public static final int ID_7F1101FC = 2131821052;
   public static final int ID_7F1103C1 = 2131821505;
   public static final int ID_7F11049C = 2131821724;
   public static final int ID_7F11050B = 2131821835;
   public static final int ID_7F11075F = 2131822431;
   public static final int ID_7F110146 = 2131820870;
   public static final int ID_7F110190 = 2131820944;
   public static final int ID_7F1101C7 = 2131820999;
   public static final int ID_7F1101FD = 2131821053;
   public static final int ID_7F1103C2 = 2131821506;
   public static final int ID_7F11049F = 2131821727;
   public static final int ID_7F11050C = 2131821836;
   public static final int ID_7F110760 = 2131822432;
   public static final int ID_7F110147 = 2131820871;
   public static final int ID_7F110191 = 2131820945;
   public static final int ID_7F1101C8 = 2131821000;
   public static final int ID_7F1101FE = 2131821054;
   public static final int ID_7F1103C3 = 2131821507;
   public static final int ID_7F1104A2 = 2131821730;
   public static final int ID_7F11050D = 2131821837;
   public static final int ID_7F110768 = 2131822440;
   public static final int ID_7F11014A = 2131820874;
   public static final int ID_7F110192 = 2131820946;
   public static final int ID_7F1101C9 = 2131821001;
   public static final int ID_7F1101FF = 2131821055;
   public static final int ID_7F1103CD = 2131821517;
   public static final int ID_7F1104A5 = 2131821733;
   public static final int ID_7F11050F = 2131821839;
   public static final int ID_7F110769 = 2131822441;
   public static final int ID_7F11015A = 2131820890;
   public static final int ID_7F110193 = 2131820947;
   public static final int ID_7F1101CA = 2131821002;
   public static final int ID_7F110200 = 2131821056;
   public static final int ID_7F1103D4 = 2131821524;
   public static final int ID_7F1104A6 = 2131821734;
   public static final int ID_7F110510 = 2131821840;
   public static final int ID_7F11076F = 2131822447;
   public static final int ID_7F11015D = 2131820893;
   public static final int ID_7F110194 = 2131820948;
   public static final int ID_7F1101CB = 2131821003;
   public static final int ID_7F110201 = 2131821057;
   /**
    * 0x406 is 1030, giving 2131821574. It follows 0x3D4 in the fifth column, so 0x3D5 through
    * 0x405 have no constant.
    */
   public static final int ID_7F110406 = 2131821574;
   public static final int ID_7F1104A7 = 2131821735;
   public static final int ID_7F110512 = 2131821842;
   public static final int ID_7F110774 = 2131822452;
   public static final int ID_7F11015E = 2131820894;
   public static final int ID_7F110195 = 2131820949;
   public static final int ID_7F1101CC = 2131821004;
   public static final int ID_7F110202 = 2131821058;
   public static final int ID_7F110409 = 2131821577;
   public static final int ID_7F1104A8 = 2131821736;
   public static final int ID_7F110513 = 2131821843;
   public static final int ID_7F110775 = 2131822453;
   public static final int ID_7F11015F = 2131820895;
   public static final int ID_7F110196 = 2131820950;
   public static final int ID_7F1101CD = 2131821005;
   public static final int ID_7F110203 = 2131821059;
   public static final int ID_7F11040E = 2131821582;
   public static final int ID_7F1104A9 = 2131821737;
   public static final int ID_7F110514 = 2131821844;
   public static final int ID_7F11079A = 2131822490;
   public static final int ID_7F110160 = 2131820896;
   public static final int ID_7F110197 = 2131820951;
   public static final int ID_7F1101CE = 2131821006;
   public static final int ID_7F110209 = 2131821065;
   public static final int ID_7F11040F = 2131821583;
   public static final int ID_7F1104AA = 2131821738;
   public static final int ID_7F110516 = 2131821846;
   public static final int ID_7F1107A1 = 2131822497;
   public static final int ID_7F110161 = 2131820897;
   public static final int ID_7F110198 = 2131820952;
   public static final int ID_7F1101D0 = 2131821008;
   public static final int ID_7F11020C = 2131821068;
   public static final int ID_7F110410 = 2131821584;
   public static final int ID_7F1104AB = 2131821739;
   public static final int ID_7F110517 = 2131821847;
   public static final int ID_7F1107A3 = 2131822499;
   public static final int ID_7F110162 = 2131820898;
   public static final int ID_7F110199 = 2131820953;
   public static final int ID_7F1101D1 = 2131821009;
   public static final int ID_7F110210 = 2131821072;
   public static final int ID_7F11041A = 2131821594;
   public static final int ID_7F1104AC = 2131821740;
   public static final int ID_7F110518 = 2131821848;
   /**
    * This is the largest value in the class: 0x7A4 is 1956, giving 2131822500, which ends the
    * eighth column. The top byte of every name is 0x7F, below 0x80, so each value stays under
    * Integer.MAX_VALUE (2147483647) and is a positive int. Writing a hex literal such as
    * 0x7F1107A4 would give the same number.
    */
   public static final int ID_7F1107A4 = 2131822500;
   /**
    * The eighth column has ended, so from this row on each row holds seven fields. The
    * column-major order still runs through the first seven slots.
    */
   public static final int ID_7F110163 = 2131820899;
   public static final int ID_7F11019A = 2131820954;
   public static final int ID_7F1101D2 = 2131821010;
   public static final int ID_7F110214 = 2131821076;
   public static final int ID_7F11041B = 2131821595;
   public static final int ID_7F1104B0 = 2131821744;
   public static final int ID_7F110519 = 2131821849;
   /**
    * This row again has seven entries. Its first field, 0x164, sits directly under 0x163 in the
    * first column.
    */
   public static final int ID_7F110164 = 2131820900;
   public static final int ID_7F11019B = 2131820955;
   public static final int ID_7F1101D3 = 2131821011;
   public static final int ID_7F110215 = 2131821077;
   public static final int ID_7F110422 = 2131821602;
   public static final int ID_7F1104B1 = 2131821745;
   public static final int ID_7F11051A = 2131821850;
   /**
    * The final row holds the last entry of each of the first seven columns: 0x165, 0x19C, 0x1D4,
    * 0x217, 0x440, 0x4B2 and 0x51C. Each one is followed in value order by the top entry of the
    * next column.
    */
   public static final int ID_7F110165 = 2131820901;
   public static final int ID_7F11019C = 2131820956;
   public static final int ID_7F1101D4 = 2131821012;
   public static final int ID_7F110217 = 2131821079;
   public static final int ID_7F110440 = 2131821632;
   public static final int ID_7F1104B2 = 2131821746;
   /**
    * 0x51C is 1308, giving 2131821852, and the next value, 0x51D, heads the eighth column at the
    * top. In all there are 49 rows of eight and three rows of seven, making 413 constants.
    */
   public static final int ID_7F11051C = 2131821852;
}
