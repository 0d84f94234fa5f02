/*
 * Holds integer resource identifiers as public static fields that are not final, so any code can
 * reassign them at run time. No field here depends on another. Each value is a plain literal. The
 * fields fall into four runs. Within each run the values go up by exactly one from field to field:
 * 2131296297 to 2131296303, then 2131296736 and 2131296737, then 2131296738 to 2131296748, and
 * last 2131296271 to 2131296296. The last run comes after the others in the source, even though
 * its values are lower.
 */
package app.resources;

public abstract class ResourceIds {

    public static int id7f090029 = 2131296297;
    public static int id7f09002a = 2131296298;
    public static int id7f09002b = 2131296299;
    public static int id7f09002c = 2131296300;
    public static int id7f09002d = 2131296301;
    public static int id7f09002e = 2131296302;
    public static int id7f09002f = 2131296303;

    public static int id7f0901e0 = 2131296736;
    public static int id7f0901e1 = 2131296737;

    public static int id7f0901e2 = 2131296738;
    public static int id7f0901e3 = 2131296739;
    public static int id7f0901e4 = 2131296740;
    public static int id7f0901e5 = 2131296741;
    public static int id7f0901e6 = 2131296742;
    public static int id7f0901e7 = 2131296743;
    public static int id7f0901e8 = 2131296744;
    public static int id7f0901e9 = 2131296745;
    public static int id7f0901ea = 2131296746;
    public static int id7f0901eb = 2131296747;
    public static int id7f0901ec = 2131296748;

    public static int id7f09000f = 2131296271;
    public static int id7f090010 = 2131296272;
    public static int id7f090011 = 2131296273;
    public static int id7f090012 = 2131296274;
    public static int id7f090013 = 2131296275;
    public static int id7f090014 = 2131296276;
    public static int id7f090015 = 2131296277;
    public static int id7f090016 = 2131296278;
    public static int id7f090017 = 2131296279;
    public static int id7f090018 = 2131296280;
    public static int id7f090019 = 2131296281;
    public static int id7f09001a = 2131296282;
    public static int id7f09001b = 2131296283;
    public static int id7f09001c = 2131296284;
    public static int id7f09001d = 2131296285;
    public static int id7f09001e = 2131296286;
    public static int id7f09001f = 2131296287;
    public static int id7f090020 = 2131296288;
    public static int id7f090021 = 2131296289;
    public static int id7f090022 = 2131296290;
    public static int id7f090023 = 2131296291;
    public static int id7f090024 = 2131296292;
    public static int id7f090025 = 2131296293;
    public static int id7f090026 = 2131296294;
    public static int id7f090027 = 2131296295;
    public static int id7f090028 = 2131296296;

}
