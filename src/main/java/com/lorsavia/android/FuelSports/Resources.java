/*
 * Groups integer constants into nested holder classes by kind (boolean, color, dimension,
 * drawable, id, layout, menu, raw, string, plus an empty style holder), each read statically as
 * Resources.Holder.field. The file has no methods and no mutable state: every field is a static
 * final int set from a literal, so it is a compile-time constant that javac copies into each class
 * that reads it. The lowest values of the nine non-empty holders lie exactly 65536 apart, from
 * 2130837504 in Drawable up to 2131361792 in Strings (2131361792 − 2130837504 = 524288 = 8 ×
 * 65536). As a result, each holder's numbers sit in their own band. Inside a holder, fields are
 * listed in ASCII name order, with uppercase before lowercase, and that order does not follow the
 * numbers.
 */
package com.lorsavia.android.FuelSports;

/**
 * Declared final, so it cannot be subclassed. It holds only static nested classes, so callers
 * reach every value through the type name without creating an instance. Because all values are
 * compile-time constants, they can serve as switch case labels. Callers compiled earlier keep the
 * old literal after a number here changes, until they are rebuilt.
 */
public final class Resources {

    /**
     * Two flags occupy the first two slots of the band that starts at 2131296256, which is 65536
     * above Id's base of 2131230720.
     */
    public static final class Bool {
        /**
         * Equals the band base itself (offset 0). boolResb on the next line is offset 1
         * (2131296257), so the two values are adjacent and distinct.
         */
        public static final int boolResa = 2131296256;
        public static final int boolResb = 2131296257;
    }

    /**
     * Holds 134 constants whose values range from 2131099648 (colorResbi) to 2131099781
     * (colorResaH), a spread of 133 above the band base. Source order runs A–Z, a, aA–aZ, aa–az,
     * b, bA–bD, ba–bz, c–z, which is name order, so a field's neighbour in the source is usually
     * not its numeric neighbour.
     */
    public static final class Color {
        /**
         * colorResA and colorResa (2131099719, further down) are two separate fields, because Java
         * identifiers are case-sensitive. The two values differ by 20, so mixing up the case
         * silently yields a different number rather than a compile error.
         */
        public static final int colorResA = 2131099739;
        public static final int colorResB = 2131099652;
        public static final int colorResC = 2131099683;
        public static final int colorResD = 2131099651;
        public static final int colorResE = 2131099656;
        public static final int colorResF = 2131099673;
        public static final int colorResG = 2131099674;
        public static final int colorResH = 2131099748;
        public static final int colorResI = 2131099752;
        public static final int colorResJ = 2131099660;
        public static final int colorResK = 2131099662;
        public static final int colorResL = 2131099661;
        public static final int colorResM = 2131099702;
        public static final int colorResN = 2131099701;
        public static final int colorResO = 2131099763;
        public static final int colorResP = 2131099762;
        public static final int colorResQ = 2131099689;
        public static final int colorResR = 2131099756;
        public static final int colorResS = 2131099769;
        public static final int colorResT = 2131099766;
        public static final int colorResU = 2131099659;
        public static final int colorResV = 2131099744;
        public static final int colorResW = 2131099760;
        public static final int colorResX = 2131099672;
        public static final int colorResY = 2131099669;
        public static final int colorResZ = 2131099703;
        public static final int colorResa = 2131099719;
        public static final int colorResaA = 2131099750;
        public static final int colorResaB = 2131099774;
        public static final int colorResaC = 2131099771;
        public static final int colorResaD = 2131099777;
        public static final int colorResaE = 2131099655;
        public static final int colorResaF = 2131099690;
        public static final int colorResaG = 2131099679;
        /**
         * Highest value in the holder: 2131099781 − 2131099648 = 133 above the band base.
         */
        public static final int colorResaH = 2131099781;
        public static final int colorResaI = 2131099761;
        public static final int colorResaJ = 2131099675;
        public static final int colorResaK = 2131099741;
        public static final int colorResaL = 2131099676;
        public static final int colorResaM = 2131099753;
        public static final int colorResaN = 2131099682;
        public static final int colorResaO = 2131099698;
        public static final int colorResaP = 2131099697;
        public static final int colorResaQ = 2131099764;
        public static final int colorResaR = 2131099687;
        public static final int colorResaS = 2131099780;
        public static final int colorResaT = 2131099664;
        public static final int colorResaU = 2131099779;
        public static final int colorResaV = 2131099730;
        public static final int colorResaW = 2131099772;
        public static final int colorResaX = 2131099755;
        public static final int colorResaY = 2131099770;
        public static final int colorResaZ = 2131099736;
        public static final int colorResaa = 2131099704;
        public static final int colorResab = 2131099749;
        public static final int colorResac = 2131099745;
        public static final int colorResad = 2131099694;
        public static final int colorResae = 2131099696;
        public static final int colorResaf = 2131099695;
        public static final int colorResag = 2131099663;
        public static final int colorResah = 2131099657;
        public static final int colorResai = 2131099681;
        public static final int colorResaj = 2131099678;
        public static final int colorResak = 2131099653;
        public static final int colorResal = 2131099758;
        public static final int colorResam = 2131099742;
        public static final int colorResan = 2131099743;
        public static final int colorResao = 2131099759;
        public static final int colorResap = 2131099671;
        public static final int colorResaq = 2131099670;
        public static final int colorResar = 2131099666;
        public static final int colorResas = 2131099680;
        public static final int colorResat = 2131099654;
        public static final int colorResau = 2131099691;
        public static final int colorResav = 2131099688;
        public static final int colorResaw = 2131099667;
        public static final int colorResax = 2131099668;
        public static final int colorResay = 2131099776;
        public static final int colorResaz = 2131099757;
        public static final int colorResb = 2131099723;
        public static final int colorResbA = 2131099778;
        public static final int colorResbB = 2131099706;
        public static final int colorResbC = 2131099705;
        public static final int colorResbD = 2131099747;
        public static final int colorResba = 2131099738;
        public static final int colorResbb = 2131099737;
        public static final int colorResbc = 2131099740;
        public static final int colorResbd = 2131099684;
        public static final int colorResbe = 2131099700;
        public static final int colorResbf = 2131099699;
        public static final int colorResbg = 2131099677;
        public static final int colorResbh = 2131099731;
        /**
         * colorResbi, colorResbj and colorResbk hold 2131099648, 2131099649 and 2131099650. These
         * are offsets 0, 1 and 2, the three lowest values in the holder, even though they appear
         * near its end in source order.
         */
        public static final int colorResbi = 2131099648;
        public static final int colorResbj = 2131099649;
        public static final int colorResbk = 2131099650;
        public static final int colorResbl = 2131099735;
        public static final int colorResbm = 2131099732;
        public static final int colorResbn = 2131099734;
        public static final int colorResbo = 2131099733;
        public static final int colorResbp = 2131099751;
        public static final int colorResbq = 2131099768;
        public static final int colorResbr = 2131099767;
        public static final int colorResbs = 2131099754;
        public static final int colorResbt = 2131099665;
        public static final int colorResbu = 2131099773;
        public static final int colorResbv = 2131099775;
        public static final int colorResbw = 2131099686;
        public static final int colorResbx = 2131099729;
        public static final int colorResby = 2131099728;
        public static final int colorResbz = 2131099765;
        public static final int colorResc = 2131099727;
        public static final int colorResd = 2131099717;
        public static final int colorRese = 2131099713;
        public static final int colorResf = 2131099716;
        public static final int colorResg = 2131099722;
        public static final int colorResh = 2131099721;
        public static final int colorResi = 2131099718;
        public static final int colorResj = 2131099720;
        public static final int colorResk = 2131099709;
        public static final int colorResl = 2131099726;
        public static final int colorResm = 2131099725;
        public static final int colorResn = 2131099714;
        public static final int colorReso = 2131099724;
        public static final int colorResp = 2131099715;
        public static final int colorResq = 2131099712;
        public static final int colorResr = 2131099710;
        public static final int colorRess = 2131099711;
        public static final int colorRest = 2131099707;
        public static final int colorResu = 2131099708;
        public static final int colorResv = 2131099658;
        public static final int colorResw = 2131099685;
        public static final int colorResx = 2131099693;
        public static final int colorResy = 2131099692;
        public static final int colorResz = 2131099746;
    }

    /**
     * Holds 29 constants between 2131165184 and 2131165212, a range of exactly 29 slots. The band
     * base is 65536 above Color's base, since 2131165184 − 2131099648 = 65536.
     */
    public static final class Dimen {
        /**
         * Highest value in the holder: 2131165212 − 2131165184 = 28. It is listed first only
         * because uppercase names sort first.
         */
        public static final int dimenResA = 2131165212;
        /**
         * Band base, offset 0. dimenResv (2131165185) and dimenResu (2131165186) follow at offsets
         * 1 and 2, further down the list.
         */
        public static final int dimenResB = 2131165184;
        public static final int dimenResC = 2131165193;
        public static final int dimenResa = 2131165203;
        public static final int dimenResb = 2131165204;
        public static final int dimenResc = 2131165205;
        public static final int dimenResd = 2131165192;
        public static final int dimenRese = 2131165191;
        public static final int dimenResf = 2131165190;
        public static final int dimenResg = 2131165194;
        public static final int dimenResh = 2131165210;
        public static final int dimenResi = 2131165211;
        public static final int dimenResj = 2131165198;
        public static final int dimenResk = 2131165201;
        public static final int dimenResl = 2131165200;
        public static final int dimenResm = 2131165199;
        public static final int dimenResn = 2131165197;
        public static final int dimenReso = 2131165187;
        public static final int dimenResp = 2131165189;
        public static final int dimenResq = 2131165188;
        public static final int dimenResr = 2131165195;
        public static final int dimenRess = 2131165196;
        public static final int dimenRest = 2131165202;
        public static final int dimenResu = 2131165186;
        public static final int dimenResv = 2131165185;
        public static final int dimenResw = 2131165209;
        public static final int dimenResx = 2131165208;
        public static final int dimenResy = 2131165206;
        public static final int dimenResz = 2131165207;
    }

    /**
     * Holds 86 constants running consecutively from 2130837504 to 2130837589, with no gaps and no
     * repeats: 86 names for 86 values, because 2130837589 − 2130837504 + 1 = 86. The numeric
     * sequence goes single lowercase a–z, then single uppercase A–Z, then aa–az, then aA–aH, which
     * differs from the source order.
     */
    public static final class Drawable {
        /**
         * 2130837530 is offset 26 (2130837530 − 2130837504). It comes immediately after
         * drawableResz at 2130837529, once the 26 single lowercase names a–z have used offsets 0
         * through 25.
         */
        public static final int drawableResA = 2130837530;
        public static final int drawableResB = 2130837531;
        public static final int drawableResC = 2130837532;
        public static final int drawableResD = 2130837533;
        public static final int drawableResE = 2130837534;
        public static final int drawableResF = 2130837535;
        public static final int drawableResG = 2130837536;
        public static final int drawableResH = 2130837537;
        public static final int drawableResI = 2130837538;
        public static final int drawableResJ = 2130837539;
        public static final int drawableResK = 2130837540;
        public static final int drawableResL = 2130837541;
        public static final int drawableResM = 2130837542;
        public static final int drawableResN = 2130837543;
        public static final int drawableResO = 2130837544;
        public static final int drawableResP = 2130837545;
        public static final int drawableResQ = 2130837546;
        public static final int drawableResR = 2130837547;
        public static final int drawableResS = 2130837548;
        public static final int drawableResT = 2130837549;
        public static final int drawableResU = 2130837550;
        public static final int drawableResV = 2130837551;
        public static final int drawableResW = 2130837552;
        public static final int drawableResX = 2130837553;
        public static final int drawableResY = 2130837554;
        public static final int drawableResZ = 2130837555;
        /**
         * Band base for this holder and the lowest of all nine bases in the file, offset 0.
         */
        public static final int drawableResa = 2130837504;
        /**
         * 2130837582 is offset 78. It continues the sequence after drawableResaz (2130837581), and
         * the run then ends at drawableResaH, 2130837589.
         */
        public static final int drawableResaA = 2130837582;
        public static final int drawableResaB = 2130837583;
        public static final int drawableResaC = 2130837584;
        public static final int drawableResaD = 2130837585;
        public static final int drawableResaE = 2130837586;
        public static final int drawableResaF = 2130837587;
        public static final int drawableResaG = 2130837588;
        public static final int drawableResaH = 2130837589;
        /**
         * 2130837556 is offset 52. It follows drawableResZ (2130837555), after which the
         * two-letter lowercase names aa–az fill offsets 52 through 77.
         */
        public static final int drawableResaa = 2130837556;
        public static final int drawableResab = 2130837557;
        public static final int drawableResac = 2130837558;
        public static final int drawableResad = 2130837559;
        public static final int drawableResae = 2130837560;
        public static final int drawableResaf = 2130837561;
        public static final int drawableResag = 2130837562;
        public static final int drawableResah = 2130837563;
        public static final int drawableResai = 2130837564;
        public static final int drawableResaj = 2130837565;
        public static final int drawableResak = 2130837566;
        public static final int drawableResal = 2130837567;
        public static final int drawableResam = 2130837568;
        public static final int drawableResan = 2130837569;
        public static final int drawableResao = 2130837570;
        public static final int drawableResap = 2130837571;
        public static final int drawableResaq = 2130837572;
        public static final int drawableResar = 2130837573;
        public static final int drawableResas = 2130837574;
        public static final int drawableResat = 2130837575;
        public static final int drawableResau = 2130837576;
        public static final int drawableResav = 2130837577;
        public static final int drawableResaw = 2130837578;
        public static final int drawableResax = 2130837579;
        public static final int drawableResay = 2130837580;
        public static final int drawableResaz = 2130837581;
        public static final int drawableResb = 2130837505;
        public static final int drawableResc = 2130837506;
        public static final int drawableResd = 2130837507;
        public static final int drawableRese = 2130837508;
        public static final int drawableResf = 2130837509;
        public static final int drawableResg = 2130837510;
        public static final int drawableResh = 2130837511;
        public static final int drawableResi = 2130837512;
        public static final int drawableResj = 2130837513;
        public static final int drawableResk = 2130837514;
        public static final int drawableResl = 2130837515;
        public static final int drawableResm = 2130837516;
        public static final int drawableResn = 2130837517;
        public static final int drawableReso = 2130837518;
        public static final int drawableResp = 2130837519;
        public static final int drawableResq = 2130837520;
        public static final int drawableResr = 2130837521;
        public static final int drawableRess = 2130837522;
        public static final int drawableRest = 2130837523;
        public static final int drawableResu = 2130837524;
        public static final int drawableResv = 2130837525;
        public static final int drawableResw = 2130837526;
        public static final int drawableResx = 2130837527;
        public static final int drawableResy = 2130837528;
        public static final int drawableResz = 2130837529;
    }

    /**
     * Five constants fill 2131230720 through 2131230724. Going down the source, idResa to idResd
     * count down from 2131230723 to 2131230720, and idRese then takes 2131230724.
     */
    public static final class Id {
        public static final int idResa = 2131230723;
        public static final int idResb = 2131230722;
        public static final int idResc = 2131230721;
        /**
         * Band base, offset 0, which is 65536 above Dimen's base (2131230720 − 2131165184).
         */
        public static final int idResd = 2131230720;
        public static final int idRese = 2131230724;
    }

    /**
     * Holds 38 constants running consecutively from 2130903040 (layoutResa) to 2130903077
     * (layoutResL). The lowercase names a–z take offsets 0–25 and the uppercase names A–L take
     * offsets 26–37. The band base is 65536 above Drawable's base.
     */
    public static final class Layout {
        /**
         * 2130903066 − 2130903040 = 26, the first offset after the 26 single lowercase names.
         */
        public static final int layoutResA = 2130903066;
        public static final int layoutResB = 2130903067;
        public static final int layoutResC = 2130903068;
        public static final int layoutResD = 2130903069;
        public static final int layoutResE = 2130903070;
        public static final int layoutResF = 2130903071;
        public static final int layoutResG = 2130903072;
        public static final int layoutResH = 2130903073;
        public static final int layoutResI = 2130903074;
        public static final int layoutResJ = 2130903075;
        public static final int layoutResK = 2130903076;
        /**
         * Highest value in the holder, offset 37. It is the last of the 12 uppercase names A–L,
         * covering offsets 26 through 37.
         */
        public static final int layoutResL = 2130903077;
        /**
         * Band base, offset 0.
         */
        public static final int layoutResa = 2130903040;
        public static final int layoutResb = 2130903041;
        public static final int layoutResc = 2130903042;
        public static final int layoutResd = 2130903043;
        public static final int layoutRese = 2130903044;
        public static final int layoutResf = 2130903045;
        public static final int layoutResg = 2130903046;
        public static final int layoutResh = 2130903047;
        public static final int layoutResi = 2130903048;
        public static final int layoutResj = 2130903049;
        public static final int layoutResk = 2130903050;
        public static final int layoutResl = 2130903051;
        public static final int layoutResm = 2130903052;
        public static final int layoutResn = 2130903053;
        public static final int layoutReso = 2130903054;
        public static final int layoutResp = 2130903055;
        public static final int layoutResq = 2130903056;
        public static final int layoutResr = 2130903057;
        public static final int layoutRess = 2130903058;
        public static final int layoutRest = 2130903059;
        public static final int layoutResu = 2130903060;
        public static final int layoutResv = 2130903061;
        public static final int layoutResw = 2130903062;
        public static final int layoutResx = 2130903063;
        public static final int layoutResy = 2130903064;
        public static final int layoutResz = 2130903065;
    }

    /**
     * Holds a single value equal to its band base, 2130968576, which is 65536 above Layout's base
     * of 2130903040.
     */
    public static final class Menu {
        public static final int menuResa = 2130968576;
    }

    /**
     * Two values at offsets 0 and 1 of the band starting at 2131034112, which is 65536 above
     * Menu's 2130968576.
     */
    public static final class Raw {
        /**
         * Band base. rawResb follows at 2131034113.
         */
        public static final int rawResa = 2131034112;
        public static final int rawResb = 2131034113;
    }

    /**
     * Holds 110 constants between 2131361792 (stringResc) and 2131361901 (stringResa), a range of
     * 110 slots. This is the highest band in the file, 65536 above Bool's base. Source order is
     * again name order, so positions in the list say nothing about values.
     */
    public static final class Strings {
        public static final int stringResA = 2131361852;
        public static final int stringResB = 2131361851;
        public static final int stringResC = 2131361822;
        public static final int stringResD = 2131361821;
        public static final int stringResE = 2131361835;
        public static final int stringResF = 2131361824;
        public static final int stringResG = 2131361836;
        public static final int stringResH = 2131361829;
        public static final int stringResI = 2131361826;
        public static final int stringResJ = 2131361827;
        public static final int stringResK = 2131361825;
        public static final int stringResL = 2131361828;
        public static final int stringResM = 2131361830;
        /**
         * 2131361794 is offset 2. It sits numerically between stringResd (offset 1) and stringResp
         * (offset 3), although it is listed among the uppercase names.
         */
        public static final int stringResN = 2131361794;
        public static final int stringResO = 2131361817;
        public static final int stringResP = 2131361831;
        public static final int stringResQ = 2131361889;
        public static final int stringResR = 2131361844;
        public static final int stringResS = 2131361833;
        public static final int stringResT = 2131361837;
        public static final int stringResU = 2131361834;
        public static final int stringResV = 2131361813;
        public static final int stringResW = 2131361843;
        public static final int stringResX = 2131361845;
        public static final int stringResY = 2131361842;
        public static final int stringResZ = 2131361866;
        /**
         * Highest value in the holder: 2131361901 − 2131361792 = 109. Only the case of its single
         * letter separates it from stringResA, which holds 2131361852, offset 60.
         */
        public static final int stringResa = 2131361901;
        public static final int stringResaA = 2131361838;
        public static final int stringResaB = 2131361818;
        public static final int stringResaC = 2131361875;
        public static final int stringResaD = 2131361864;
        public static final int stringResaE = 2131361868;
        public static final int stringResaF = 2131361869;
        public static final int stringResaG = 2131361874;
        public static final int stringResaH = 2131361873;
        public static final int stringResaI = 2131361871;
        public static final int stringResaJ = 2131361872;
        public static final int stringResaK = 2131361870;
        public static final int stringResaL = 2131361896;
        public static final int stringResaM = 2131361895;
        public static final int stringResaN = 2131361894;
        public static final int stringResaO = 2131361888;
        public static final int stringResaP = 2131361880;
        public static final int stringResaQ = 2131361883;
        public static final int stringResaR = 2131361882;
        public static final int stringResaS = 2131361881;
        public static final int stringResaT = 2131361878;
        public static final int stringResaU = 2131361853;
        public static final int stringResaV = 2131361850;
        public static final int stringResaW = 2131361887;
        public static final int stringResaX = 2131361890;
        public static final int stringResaY = 2131361884;
        public static final int stringResaZ = 2131361886;
        public static final int stringResaa = 2131361892;
        public static final int stringResab = 2131361891;
        public static final int stringResac = 2131361847;
        public static final int stringResad = 2131361867;
        public static final int stringResae = 2131361900;
        public static final int stringResaf = 2131361805;
        public static final int stringResag = 2131361898;
        public static final int stringResah = 2131361877;
        public static final int stringResai = 2131361897;
        public static final int stringResaj = 2131361803;
        public static final int stringResak = 2131361807;
        public static final int stringResal = 2131361899;
        public static final int stringResam = 2131361806;
        public static final int stringResan = 2131361804;
        public static final int stringResao = 2131361876;
        public static final int stringResap = 2131361857;
        public static final int stringResaq = 2131361856;
        public static final int stringResar = 2131361859;
        public static final int stringResas = 2131361811;
        public static final int stringResat = 2131361812;
        public static final int stringResau = 2131361879;
        public static final int stringResav = 2131361860;
        public static final int stringResaw = 2131361863;
        public static final int stringResax = 2131361862;
        public static final int stringResay = 2131361865;
        public static final int stringResaz = 2131361858;
        public static final int stringResb = 2131361846;
        public static final int stringResba = 2131361885;
        public static final int stringResbb = 2131361839;
        public static final int stringResbc = 2131361855;
        public static final int stringResbd = 2131361832;
        public static final int stringResbe = 2131361849;
        public static final int stringResbf = 2131361848;
        /**
         * Band base, offset 0. stringResd on the next line is offset 1, one of the few places
         * where adjacent source lines hold adjacent values.
         */
        public static final int stringResc = 2131361792;
        public static final int stringResd = 2131361793;
        public static final int stringRese = 2131361800;
        public static final int stringResf = 2131361841;
        public static final int stringResg = 2131361796;
        public static final int stringResh = 2131361798;
        public static final int stringResi = 2131361809;
        public static final int stringResj = 2131361810;
        public static final int stringResk = 2131361808;
        public static final int stringResl = 2131361797;
        public static final int stringResm = 2131361799;
        public static final int stringResn = 2131361802;
        public static final int stringReso = 2131361801;
        public static final int stringResp = 2131361795;
        public static final int stringResq = 2131361814;
        public static final int stringResr = 2131361815;
        public static final int stringRess = 2131361816;
        public static final int stringRest = 2131361820;
        public static final int stringResu = 2131361823;
        public static final int stringResv = 2131361840;
        public static final int stringResw = 2131361861;
        public static final int stringResx = 2131361819;
        public static final int stringResy = 2131361854;
        public static final int stringResz = 2131361893;
    }

    /**
     * Declares no fields. Code may name the type, but any attempt to read a member through it
     * fails to compile until a field is added.
     */
    public static final class Style {
    }
}
