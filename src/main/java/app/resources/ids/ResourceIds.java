/*
 * Holds two kinds of public static data: int fields named ATTR_ whose values run from 0 to 71, and
 * int arrays named ARRAY_ whose entries sit either near 16.84 million or near 2.131 billion. No
 * method here reads or writes them. Every field is set once, in the order written, when the class
 * is initialized, and callers reach each field by name. None of the fields is final, so none is a
 * compile-time constant. Callers load the current value from this class at run time, the first
 * such read triggers initialization of all fields, and any later assignment or element write is
 * seen by every reader.
 */
package app.resources.ids;

/**
 * Declared abstract but with no abstract methods and no constructor of its own, so new
 * ResourceIds() does not compile; all members are static and are used through the class name.
 */
public abstract class ResourceIds {
    /**
     * Picks up the count where z0 stops at 13: A0 through X0 take 14 to 37 in letter order, and Y0
     * then jumps to 39.
     */
    public static int ATTR_A0 = 14;
    public static int ATTR_A1 = 1;
    /**
     * No initializer, so Java leaves it at 0 after class initialization; B2 through Q2 continue
     * the count with 1 to 16.
     */
    public static int ATTR_A2;
    /**
     * A3 through E3 take the consecutive values 6 to 10.
     */
    public static int ATTR_A3 = 6;
    /**
     * Continues from z4 = 9: A4 through R4 take 10 to 27 in letter order.
     */
    public static int ATTR_A4 = 10;
    /**
     * A5 through E5 take 2 to 6, so this run does not start at 0 the way the I5 and o5 runs do.
     */
    public static int ATTR_A5 = 2;
    /**
     * Continues from z6 = 7: A6 through Z6 take 8 to 33, one per letter, so R6 is 8 + 17 = 25.
     */
    public static int ATTR_A6 = 8;
    /**
     * A7 through J7 take 62 to 71; the lower-case run ends with z7 = 59, so the values skip 60 and
     * 61.
     */
    public static int ATTR_A7 = 62;
    public static int ATTR_B0 = 15;
    public static int ATTR_B2 = 1;
    public static int ATTR_B3 = 7;
    public static int ATTR_B4 = 11;
    public static int ATTR_B5 = 3;
    public static int ATTR_B6 = 9;
    public static int ATTR_B7 = 63;
    public static int ATTR_C0 = 16;
    /**
     * Left without an initializer, so it holds 0; D1 through O1 follow with 1 to 12.
     */
    public static int ATTR_C1;
    public static int ATTR_C2 = 2;
    public static int ATTR_C3 = 8;
    public static int ATTR_C4 = 12;
    public static int ATTR_C5 = 4;
    public static int ATTR_C6 = 10;
    public static int ATTR_C7 = 64;
    public static int ATTR_D0 = 17;
    public static int ATTR_D1 = 1;
    public static int ATTR_D2 = 3;
    public static int ATTR_D3 = 9;
    public static int ATTR_D4 = 13;
    public static int ATTR_D5 = 5;
    public static int ATTR_D6 = 11;
    public static int ATTR_D7 = 65;
    public static int ATTR_E0 = 18;
    public static int ATTR_E1 = 2;
    public static int ATTR_E2 = 4;
    public static int ATTR_E3 = 10;
    public static int ATTR_E4 = 14;
    public static int ATTR_E5 = 6;
    public static int ATTR_E6 = 12;
    public static int ATTR_E7 = 66;
    public static int ATTR_F0 = 19;
    public static int ATTR_F1 = 3;
    public static int ATTR_F2 = 5;
    public static int ATTR_F4 = 15;
    public static int ATTR_F6 = 13;
    public static int ATTR_F7 = 67;
    public static int ATTR_G0 = 20;
    public static int ATTR_G1 = 4;
    public static int ATTR_G2 = 6;
    public static int ATTR_G4 = 16;
    public static int ATTR_G6 = 14;
    public static int ATTR_G7 = 68;
    public static int ATTR_H0 = 21;
    public static int ATTR_H1 = 5;
    public static int ATTR_H2 = 7;
    public static int ATTR_H4 = 17;
    public static int ATTR_H6 = 15;
    public static int ATTR_H7 = 69;
    public static int ATTR_I0 = 22;
    public static int ATTR_I1 = 6;
    public static int ATTR_I2 = 8;
    /**
     * Holds the default 0, and J3 follows with 1.
     */
    public static int ATTR_I3;
    public static int ATTR_I4 = 18;
    /**
     * Holds the default 0; J5 through R5 follow with 1 to 9.
     */
    public static int ATTR_I5;
    public static int ATTR_I6 = 16;
    public static int ATTR_I7 = 70;
    public static int ATTR_J0 = 23;
    public static int ATTR_J1 = 7;
    public static int ATTR_J2 = 9;
    public static int ATTR_J3 = 1;
    public static int ATTR_J4 = 19;
    public static int ATTR_J5 = 1;
    public static int ATTR_J6 = 17;
    public static int ATTR_J7 = 71;
    /**
     * Holds the default 0; ATTR_L through ATTR_Z follow with 1 to 15, one step per letter.
     */
    public static int ATTR_K;
    public static int ATTR_K0 = 24;
    public static int ATTR_K1 = 8;
    public static int ATTR_K2 = 10;
    public static int ATTR_K4 = 20;
    public static int ATTR_K5 = 2;
    public static int ATTR_K6 = 18;
    public static int ATTR_L = 1;
    public static int ATTR_L0 = 25;
    public static int ATTR_L1 = 9;
    public static int ATTR_L2 = 11;
    /**
     * Holds the default 0, and M3 follows with 1.
     */
    public static int ATTR_L3;
    public static int ATTR_L4 = 21;
    public static int ATTR_L5 = 3;
    public static int ATTR_L6 = 19;
    /**
     * Holds the default 0 and starts a short run with M7 = 1 and N7 = 2, far below the 62 to 71 of
     * A7 through J7.
     */
    public static int ATTR_L7;
    public static int ATTR_M = 2;
    public static int ATTR_M0 = 26;
    public static int ATTR_M1 = 10;
    public static int ATTR_M2 = 12;
    public static int ATTR_M3 = 1;
    public static int ATTR_M4 = 22;
    public static int ATTR_M5 = 4;
    public static int ATTR_M6 = 20;
    public static int ATTR_M7 = 1;
    public static int ATTR_N = 3;
    public static int ATTR_N0 = 27;
    public static int ATTR_N1 = 11;
    public static int ATTR_N2 = 13;
    public static int ATTR_N4 = 23;
    public static int ATTR_N5 = 5;
    public static int ATTR_N6 = 21;
    public static int ATTR_N7 = 2;
    public static int ATTR_O = 4;
    public static int ATTR_O0 = 28;
    public static int ATTR_O1 = 12;
    public static int ATTR_O2 = 14;
    public static int ATTR_O4 = 24;
    public static int ATTR_O5 = 6;
    public static int ATTR_O6 = 22;
    public static int ATTR_P = 5;
    public static int ATTR_P0 = 29;
    /**
     * Holds the same value as ATTR_P2. Values repeat across the ATTR_ fields (a0 and C0 are both
     * 16, for example), so a number alone does not identify one field.
     */
    public static int ATTR_P1 = 15;
    public static int ATTR_P2 = 15;
    /**
     * Holds the default 0; Q3 and R3 follow with 1 and 2.
     */
    public static int ATTR_P3;
    public static int ATTR_P4 = 25;
    public static int ATTR_P5 = 7;
    public static int ATTR_P6 = 23;
    public static int ATTR_Q = 6;
    public static int ATTR_Q0 = 30;
    public static int ATTR_Q1 = 16;
    public static int ATTR_Q2 = 16;
    public static int ATTR_Q3 = 1;
    public static int ATTR_Q4 = 26;
    public static int ATTR_Q5 = 8;
    public static int ATTR_Q6 = 24;
    public static int ATTR_R = 7;
    public static int ATTR_R0 = 31;
    /**
     * Jumps from Q2 = 16 to 19; S2 and T2 continue with 20 and 21.
     */
    public static int ATTR_R2 = 19;
    public static int ATTR_R3 = 2;
    public static int ATTR_R4 = 27;
    public static int ATTR_R5 = 9;
    public static int ATTR_R6 = 25;
    public static int ATTR_S = 8;
    public static int ATTR_S0 = 32;
    /**
     * Holds the default 0.
     */
    public static int ATTR_S1;
    public static int ATTR_S2 = 20;
    /**
     * Jumps from R4 = 27 to 30, skipping 28 and 29; T4 through W4 continue up to 34.
     */
    public static int ATTR_S4 = 30;
    public static int ATTR_S6 = 26;
    public static int ATTR_T = 9;
    public static int ATTR_T0 = 33;
    public static int ATTR_T2 = 21;
    /**
     * Holds the default 0; U3 and V3 follow with 1 and 2.
     */
    public static int ATTR_T3;
    public static int ATTR_T4 = 31;
    public static int ATTR_T6 = 27;
    public static int ATTR_U = 10;
    public static int ATTR_U0 = 34;
    public static int ATTR_U3 = 1;
    public static int ATTR_U4 = 32;
    public static int ATTR_U6 = 28;
    public static int ATTR_V = 11;
    public static int ATTR_V0 = 35;
    /**
     * Holds the default 0; W2, X2 and Y2 follow with 1, 2 and 3.
     */
    public static int ATTR_V2;
    public static int ATTR_V3 = 2;
    public static int ATTR_V4 = 33;
    public static int ATTR_V6 = 29;
    public static int ATTR_W = 12;
    public static int ATTR_W0 = 36;
    public static int ATTR_W2 = 1;
    public static int ATTR_W4 = 34;
    public static int ATTR_W6 = 30;
    public static int ATTR_X = 13;
    public static int ATTR_X0 = 37;
    /**
     * Holds the default 0; Y1 and Z1 follow with 1 and 2.
     */
    public static int ATTR_X1;
    public static int ATTR_X2 = 2;
    public static int ATTR_X6 = 31;
    public static int ATTR_Y = 14;
    /**
     * Skips 38 after X0 = 37; Z0 continues with 40, and a1 = 41 carries the count on after it.
     */
    public static int ATTR_Y0 = 39;
    public static int ATTR_Y1 = 1;
    public static int ATTR_Y2 = 3;
    /**
     * Holds the default 0 and Z3 is 1, but a3 is also 1. From there a3 through d3 take 1 to 4, e3
     * jumps to 6, and f3 through h3 take 7 to 9.
     */
    public static int ATTR_Y3;
    public static int ATTR_Y6 = 32;
    public static int ATTR_Z = 15;
    public static int ATTR_Z0 = 40;
    public static int ATTR_Z1 = 2;
    public static int ATTR_Z3 = 1;
    public static int ATTR_Z6 = 33;
    /**
     * a0 through f0 take 16 to 21 and g0 jumps to 23. This range overlaps the A0 run, where C0
     * through H0 hold the same 16 to 21.
     */
    public static int ATTR_a0 = 16;
    public static int ATTR_a1 = 41;
    public static int ATTR_a3 = 1;
    public static int ATTR_a4 = 2;
    /**
     * Continues from Z6 = 33: a7 through z7 take 34 to 59, one per letter.
     */
    public static int ATTR_a7 = 34;
    public static int ATTR_b0 = 17;
    public static int ATTR_b3 = 2;
    public static int ATTR_b4 = 3;
    public static int ATTR_b7 = 35;
    public static int ATTR_c0 = 18;
    public static int ATTR_c3 = 3;
    public static int ATTR_c4 = 4;
    /**
     * Holds the default 0; d6 through m6 follow with 1 to 10, then n6 and o6 rise by two to 12 and
     * 14.
     */
    public static int ATTR_c6;
    public static int ATTR_c7 = 36;
    public static int ATTR_d0 = 19;
    public static int ATTR_d3 = 4;
    /**
     * Holds the default 0, as do i5 and k5; no neighboring field carries a count on from any of
     * the three.
     */
    public static int ATTR_d5;
    public static int ATTR_d6 = 1;
    public static int ATTR_d7 = 37;
    public static int ATTR_e0 = 20;
    /**
     * Holds the default 0, and f1 follows with 1.
     */
    public static int ATTR_e1;
    public static int ATTR_e3 = 6;
    public static int ATTR_e6 = 2;
    public static int ATTR_e7 = 38;
    public static int ATTR_f0 = 21;
    public static int ATTR_f1 = 1;
    public static int ATTR_f3 = 7;
    public static int ATTR_f6 = 3;
    public static int ATTR_f7 = 39;
    public static int ATTR_g0 = 23;
    public static int ATTR_g3 = 8;
    public static int ATTR_g6 = 4;
    public static int ATTR_g7 = 40;
    /**
     * Holds the default 0; i1 and j1 follow with 1 and 2.
     */
    public static int ATTR_h1;
    public static int ATTR_h3 = 9;
    public static int ATTR_h6 = 5;
    public static int ATTR_h7 = 41;
    public static int ATTR_i1 = 1;
    public static int ATTR_i5;
    public static int ATTR_i6 = 6;
    public static int ATTR_i7 = 42;
    public static int ATTR_j1 = 2;
    /**
     * Holds the default 0; k3 through s3 follow with 1 to 9.
     */
    public static int ATTR_j3;
    public static int ATTR_j6 = 7;
    public static int ATTR_j7 = 43;
    public static int ATTR_k3 = 1;
    public static int ATTR_k5;
    public static int ATTR_k6 = 8;
    public static int ATTR_k7 = 44;
    /**
     * Holds the default 0; ATTR_m through ATTR_t follow with 1 to 8.
     */
    public static int ATTR_l;
    public static int ATTR_l3 = 2;
    public static int ATTR_l6 = 9;
    public static int ATTR_l7 = 45;
    public static int ATTR_m = 1;
    /**
     * Holds the default 0; n0 through z0 follow with 1 to 13, and A0 continues the same count at
     * 14.
     */
    public static int ATTR_m0;
    public static int ATTR_m3 = 3;
    public static int ATTR_m6 = 10;
    public static int ATTR_m7 = 46;
    public static int ATTR_n = 2;
    public static int ATTR_n0 = 1;
    public static int ATTR_n3 = 4;
    public static int ATTR_n6 = 12;
    public static int ATTR_n7 = 47;
    public static int ATTR_o = 3;
    public static int ATTR_o0 = 2;
    public static int ATTR_o3 = 5;
    /**
     * Holds the default 0; p5 through x5 follow with 1 to 9.
     */
    public static int ATTR_o5;
    public static int ATTR_o6 = 14;
    public static int ATTR_o7 = 48;
    public static int ATTR_p = 4;
    public static int ATTR_p0 = 3;
    public static int ATTR_p3 = 6;
    public static int ATTR_p5 = 1;
    public static int ATTR_p7 = 49;
    public static int ATTR_q = 5;
    public static int ATTR_q0 = 4;
    public static int ATTR_q3 = 7;
    /**
     * Holds the default 0; r4 through z4 follow with 1 to 9, and A4 continues at 10.
     */
    public static int ATTR_q4;
    public static int ATTR_q5 = 2;
    /**
     * Holds the default 0, with no field continuing a count from it.
     */
    public static int ATTR_q6;
    public static int ATTR_q7 = 50;
    public static int ATTR_r = 6;
    public static int ATTR_r0 = 5;
    public static int ATTR_r3 = 8;
    public static int ATTR_r4 = 1;
    public static int ATTR_r5 = 3;
    public static int ATTR_r7 = 51;
    public static int ATTR_s = 7;
    public static int ATTR_s0 = 6;
    public static int ATTR_s3 = 9;
    public static int ATTR_s4 = 2;
    public static int ATTR_s5 = 4;
    /**
     * Holds the default 0; t6 through z6 follow with 1 to 7, and A6 continues at 8.
     */
    public static int ATTR_s6;
    public static int ATTR_s7 = 52;
    public static int ATTR_t = 8;
    public static int ATTR_t0 = 7;
    /**
     * Holds the default 0; u2 through y2 follow with 1 to 5.
     */
    public static int ATTR_t2;
    public static int ATTR_t4 = 3;
    public static int ATTR_t5 = 5;
    public static int ATTR_t6 = 1;
    public static int ATTR_t7 = 53;
    public static int ATTR_u0 = 8;
    public static int ATTR_u2 = 1;
    public static int ATTR_u4 = 4;
    public static int ATTR_u5 = 6;
    public static int ATTR_u6 = 2;
    public static int ATTR_u7 = 54;
    public static int ATTR_v0 = 9;
    public static int ATTR_v2 = 2;
    /**
     * Holds the default 0; w3 through z3 follow with 1 to 4.
     */
    public static int ATTR_v3;
    public static int ATTR_v4 = 5;
    public static int ATTR_v5 = 7;
    public static int ATTR_v6 = 3;
    public static int ATTR_v7 = 55;
    /**
     * Holds the default 0; ATTR_x and ATTR_y follow with 1 and 2.
     */
    public static int ATTR_w;
    public static int ATTR_w0 = 10;
    public static int ATTR_w2 = 3;
    public static int ATTR_w3 = 1;
    public static int ATTR_w4 = 6;
    public static int ATTR_w5 = 8;
    public static int ATTR_w6 = 4;
    public static int ATTR_w7 = 56;
    public static int ATTR_x = 1;
    public static int ATTR_x0 = 11;
    public static int ATTR_x2 = 4;
    public static int ATTR_x3 = 2;
    public static int ATTR_x4 = 7;
    public static int ATTR_x5 = 9;
    public static int ATTR_x6 = 5;
    public static int ATTR_x7 = 57;
    public static int ATTR_y = 2;
    public static int ATTR_y0 = 12;
    public static int ATTR_y2 = 5;
    public static int ATTR_y3 = 3;
    public static int ATTR_y4 = 8;
    public static int ATTR_y6 = 6;
    public static int ATTR_y7 = 58;
    public static int ATTR_z0 = 13;
    /**
     * Holds the default 0.
     */
    public static int ATTR_z1;
    public static int ATTR_z3 = 4;
    public static int ATTR_z4 = 9;
    public static int ATTR_z6 = 7;
    public static int ATTR_z7 = 59;
    /**
     * Twenty-nine entries, all from the upper range and in ascending order. Each ARRAY_ object is
     * built once during class initialization and handed out by reference on every read, so writing
     * an element changes it for all code that uses the field.
     */
    public static int[] ARRAY_a = {2130968647, 2130968654, 2130968655, 2130968868, 2130968869, 2130968870, 2130968871,
            2130968872, 2130968873, 2130968912, 2130968938, 2130968939, 2130968972, 2130969096, 2130969104, 2130969110,
            2130969111, 2130969115, 2130969127, 2130969151, 2130969268, 2130969388, 2130969440, 2130969459, 2130969460,
            2130969575, 2130969579, 2130969704, 2130969718};
    /**
     * Its only value also opens ARRAY_t1, ARRAY_n2 and ARRAY_p4.
     */
    public static int[] ARRAY_b = {16842931};
    /**
     * Its only value is also the first entry of ARRAY_j0.
     */
    public static int[] ARRAY_c = {16843071};
    /**
     * Length 0: a loop over it runs no iterations, and indexing any position throws
     * ArrayIndexOutOfBoundsException. ARRAY_z is a separate zero-length array, so the two
     * references are not == to each other.
     */
    public static int[] ARRAY_d = new int[0];
    /**
     * Shares 2130968647, 2130968654, 2130969096, 2130969579 and 2130969718 with ARRAY_a, in the
     * same order, and adds 2130968786, which ARRAY_a does not contain.
     */
    public static int[] ARRAY_e = {2130968647, 2130968654, 2130968786, 2130969096, 2130969579, 2130969718};
    public static int[] ARRAY_f = {2130969003, 2130969133};
    /**
     * Mixes both ranges, with its one lower-range value first, so the whole array stays ascending.
     */
    public static int[] ARRAY_g = {16842994, 2130968717, 2130968720, 2130969257, 2130969258, 2130969384, 2130969519,
            2130969527};
    /**
     * Holds the same six values in the same order as ARRAY_U5, but as a distinct object, so an
     * element write to one does not appear in the other.
     */
    public static int[] ARRAY_h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Its last value, 16843161, is also the only entry of ARRAY_V5 and the first entry of ARRAY_j.
     */
    public static int[] ARRAY_i = {16842960, 16843161};
    public static int[] ARRAY_j = {16843161, 16843849, 16843850, 16843851};
    /**
     * Three lower-range values come before six upper-range ones, keeping ascending order across
     * the boundary.
     */
    public static int[] ARRAY_k = {16842964, 16843919, 16844096, 2130968972, 2130969004, 2130969246, 2130969247,
            2130969248, 2130969565};
    public static int[] ARRAY_u = {2130969556, 2130969557, 2130969561, 2130969562};
    public static int[] ARRAY_v = {2130969243, 2130969244, 2130969245};
    /**
     * Also length 0, and independent of ARRAY_d.
     */
    public static int[] ARRAY_z = new int[0];
    public static int[] ARRAY_A = {16843033, 2130969545, 2130969701, 2130969702};
    public static int[] ARRAY_B = {16843074, 2130969695, 2130969696, 2130969697};
    /**
     * All seven entries are lower-range. Its first value, 16842804, also opens ARRAY_D, ARRAY_l0,
     * ARRAY_l5, ARRAY_m5, ARRAY_K7, ARRAY_P7 and ARRAY_S3.
     */
    public static int[] ARRAY_C = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Contains the four upper-range values that close ARRAY_b6 (2130969074, 2130969083,
     * 2130969628, 2130969677), with 2130969178 and 2130969250 between them here.
     */
    public static int[] ARRAY_D = {16842804, 2130968641, 2130968642, 2130968643, 2130968644, 2130968645, 2130968951,
            2130968952, 2130968953, 2130968954, 2130968956, 2130968957, 2130968958, 2130968959, 2130968976, 2130969038,
            2130969074, 2130969083, 2130969178, 2130969250, 2130969628, 2130969677};
    /**
     * Two lower-range values come first, then upper-range values in ascending order. The opening
     * run 2130968576 through 2130968588 is consecutive, then 2130968589 is skipped; that value
     * appears in ARRAY_e4 instead.
     */
    public static int[] ARRAY_E = {16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580,
            2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
            2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
            2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
            2130968613, 2130968617, 2130968618, 2130968619, 2130968620, 2130968639, 2130968690, 2130968709, 2130968710,
            2130968711, 2130968712, 2130968713, 2130968721, 2130968722, 2130968739, 2130968750, 2130968799, 2130968800,
            2130968801, 2130968803, 2130968804, 2130968805, 2130968806, 2130968831, 2130968833, 2130968854, 2130968883,
            2130968929, 2130968934, 2130968935, 2130968941, 2130968946, 2130968963, 2130968964, 2130968968, 2130968969,
            2130968971, 2130969110, 2130969125, 2130969253, 2130969254, 2130969255, 2130969256, 2130969259, 2130969260,
            2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969416, 2130969417,
            2130969418, 2130969439, 2130969441, 2130969464, 2130969466, 2130969467, 2130969468, 2130969486, 2130969491,
            2130969493, 2130969494, 2130969538, 2130969539, 2130969591, 2130969651, 2130969653, 2130969654, 2130969655,
            2130969657, 2130969658, 2130969659, 2130969660, 2130969666, 2130969667, 2130969721, 2130969722, 2130969724,
            2130969725, 2130969761, 2130969772, 2130969773, 2130969774, 2130969775, 2130969776, 2130969777, 2130969778,
            2130969779, 2130969780, 2130969781};
    /**
     * After 2130968648 come the runs 2130968658 to 2130968662 and 2130968664 to 2130968672, with
     * 2130968663 left out.
     */
    public static int[] ARRAY_F = {2130968648, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662, 2130968664,
            2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130969112,
            2130969113, 2130969324, 2130969395, 2130969397, 2130969759, 2130969760};
    public static int[] ARRAY_G = {16843065, 2130969101, 2130969128, 2130969336, 2130969511, 2130969513, 2130969733,
            2130969736, 2130969741};
    public static int[] ARRAY_H = {2130968615, 2130968656, 2130968972, 2130969022, 2130969023, 2130969024, 2130969025,
            2130969026, 2130969027, 2130969028, 2130969105, 2130969332, 2130969387, 2130969409, 2130969411, 2130969412,
            2130969474};
    public static int[] ARRAY_I = {16843072, 2130968860, 2130969145};
    /**
     * Contains all seven entries of ARRAY_f2 in the same order, and ends with the ARRAY_K3 pair
     * followed by 2130969510.
     */
    public static int[] ARRAY_J = {16843039, 16843040, 16843840, 2130968656, 2130968679, 2130968680, 2130968681,
            2130968682, 2130968683, 2130968685, 2130968686, 2130968687, 2130968688, 2130969091, 2130969273, 2130969274,
            2130969275, 2130969409, 2130969411, 2130969412, 2130969415, 2130969497, 2130969505, 2130969510};
    public static int[] ARRAY_h0 = {2130968624};
    public static int[] ARRAY_i0 = {2130969463, 2130969508};
    /**
     * Holds five of the seven values 2130968874 to 2130968880 that open ARRAY_y5, leaving out
     * 2130968876 and 2130968879.
     */
    public static int[] ARRAY_j0 = {16843071, 16843072, 2130968725, 2130968726, 2130968727, 2130968729, 2130968730,
            2130968731, 2130968874, 2130968875, 2130968877, 2130968878, 2130968880};
    public static int[] ARRAY_k0 = {16843016, 2130968736, 2130968737, 2130968738};
    public static int[] ARRAY_l0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968742,
            2130968743, 2130968747, 2130968748, 2130968751, 2130968752, 2130968753, 2130968755, 2130968756, 2130968757,
            2130968758, 2130968759, 2130968760, 2130968761, 2130968766, 2130968767, 2130968768, 2130968770, 2130968779,
            2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968990, 2130969102, 2130969116,
            2130969121, 2130969476, 2130969497, 2130969505, 2130969515, 2130969668, 2130969678};
    public static int[] ARRAY_b1 = {2130968741, 2130968762, 2130968763, 2130968764, 2130969495, 2130969528, 2130969530};
    public static int[] ARRAY_c1 = {2130969129, 2130969131, 2130969132};
    public static int[] ARRAY_d1 = {2130968775, 2130968778};
    public static int[] ARRAY_g1 = {2130968776, 2130969304, 2130969496};
    public static int[] ARRAY_k1 = {2130968790, 2130968791, 2130968792, 2130968881, 2130969006, 2130969007, 2130969008,
            2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969021, 2130969085, 2130969327, 2130969480,
            2130969482, 2130969566, 2130969704, 2130969706, 2130969707, 2130969714, 2130969717, 2130969720};
    public static int[] ARRAY_l1 = {2130969187, 2130969188};
    public static int[] ARRAY_m1 = {16843173, 16843551, 16844359, 2130968625, 2130969174};
    public static int[] ARRAY_n1 = {16843015, 2130968714, 2130968723, 2130968724};
    /**
     * Its long upper-range run covers 2130969189 through 2130969239 except 2130969231; ARRAY_p1
     * and ARRAY_r1 carry the same run with the same gap.
     */
    public static int[] ARRAY_o1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
            16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631,
            2130968674, 2130968675, 2130968676, 2130968734, 2130968864, 2130968950, 2130969054, 2130969055, 2130969056,
            2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065,
            2130969066, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969189, 2130969190, 2130969191,
            2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200,
            2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209,
            2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218,
            2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227,
            2130969228, 2130969229, 2130969230, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237,
            2130969238, 2130969239, 2130969378, 2130969379, 2130969424, 2130969432, 2130969745, 2130969747, 2130969762};
    public static int[] ARRAY_p1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039,
            16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968674, 2130968675, 2130968676, 2130968734,
            2130968861, 2130968864, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060,
            2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969068, 2130969069, 2130969070,
            2130969071, 2130969072, 2130969181, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194,
            2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203,
            2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212,
            2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221,
            2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230,
            2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969242};
    public static int[] ARRAY_q1 = {2130968866, 2130969437};
    /**
     * Matches ARRAY_o1 entry for entry, except that it inserts 16843189, 16843190 and 2130968928
     * in ascending position and leaves out 2130969762, the value that ends ARRAY_o1.
     */
    public static int[] ARRAY_r1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
            16843840, 2130968631, 2130968674, 2130968675, 2130968676, 2130968734, 2130968864, 2130968928, 2130968950,
            2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062,
            2130969063, 2130969064, 2130969065, 2130969066, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072,
            2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197,
            2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206,
            2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215,
            2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224,
            2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969232, 2130969233, 2130969234,
            2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969378, 2130969379, 2130969424, 2130969432,
            2130969745, 2130969747};
    public static int[] ARRAY_s1 = {2130969173, 2130969564};
    /**
     * Includes 2130969231, the value missing from the 2130969189 to 2130969239 run in ARRAY_o1,
     * ARRAY_p1 and ARRAY_r1.
     */
    public static int[] ARRAY_t1 = {16842931, 2130969184, 2130969185, 2130969186, 2130969231, 2130969240, 2130969241};
    public static int[] ARRAY_u1 = {2130968638, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911,
            2130968913, 2130968914};
    public static int[] ARRAY_v1 = {2130968636, 2130968637, 2130968673, 2130968798, 2130968955, 2130969090, 2130969537,
            2130969680};
    /**
     * Its single value also appears in ARRAY_a, ARRAY_k, ARRAY_H, ARRAY_x1 and several other
     * arrays.
     */
    public static int[] ARRAY_w1 = {2130968972};
    public static int[] ARRAY_x1 = {2130968789, 2130968972, 2130969014, 2130969015, 2130969102, 2130969515, 2130969520};
    public static int[] ARRAY_y1 = {2130968677, 2130968678};
    public static int[] ARRAY_B1 = {16842766, 2130968656, 2130968657, 2130968689, 2130968972, 2130968990, 2130969029,
            2130969030, 2130969102, 2130969114, 2130969326, 2130969457, 2130969476, 2130969497, 2130969505, 2130969515,
            2130969754};
    /**
     * Holds only the first of the two entries of ARRAY_y1.
     */
    public static int[] ARRAY_R1 = {2130968677};
    public static int[] ARRAY_T1 = {2130969162, 2130969251};
    /**
     * Seven consecutive values, 2130969075 through 2130969081.
     */
    public static int[] ARRAY_U1 = {2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081};
    public static int[] ARRAY_V1 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969073, 2130969082,
            2130969083, 2130969084, 2130969752};
    public static int[] ARRAY_W1 = {16843017, 16843264, 2130969087};
    public static int[] ARRAY_a2 = {16842755, 16842960, 16842961};
    /**
     * Equals ARRAY_a2 without its middle entry, 16842960.
     */
    public static int[] ARRAY_b2 = {16842755, 16842961};
    public static int[] ARRAY_c2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051};
    public static int[] ARRAY_d2 = {16843173, 16844052};
    public static int[] ARRAY_e2 = {2130968627, 2130968708, 2130968882, 2130968903, 2130969407, 2130969477, 2130969478,
            2130969479, 2130969765};
    public static int[] ARRAY_f2 = {2130969273, 2130969274, 2130969275, 2130969409, 2130969411, 2130969412, 2130969415};
    /**
     * Its first ten entries are the consecutive values 16843551 through 16843560.
     */
    public static int[] ARRAY_g2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968905, 2130969089, 2130969378, 2130969380, 2130969745,
            2130969747};
    /**
     * Its first sixteen entries match ARRAY_j2. It ends with 2130969767 through 2130969770, where
     * ARRAY_j2 ends one lower, with 2130969766 through 2130969769. It also lacks 16843552 and
     * 16843553, which ARRAY_g2 has.
     */
    public static int[] ARRAY_h2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130968905, 2130969089, 2130969378, 2130969380, 2130969745, 2130969747, 2130969767,
            2130969768, 2130969769, 2130969770};
    public static int[] ARRAY_i2 = {2130968905, 2130968950, 2130969089, 2130969171, 2130969380, 2130969424, 2130969426,
            2130969427, 2130969428, 2130969429, 2130969531, 2130969745};
    public static int[] ARRAY_j2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130968905, 2130969089, 2130969378, 2130969380, 2130969745, 2130969747, 2130969766,
            2130969767, 2130969768, 2130969769};
    public static int[] ARRAY_k2 = {2130969089, 2130969380, 2130969381, 2130969382, 2130969398, 2130969400, 2130969401,
            2130969749, 2130969750, 2130969751};
    /**
     * Its 2130969189 to 2130969239 run lacks 2130969220 as well as 2130969231, so it is one entry
     * shorter there than the matching run in ARRAY_o1.
     */
    public static int[] ARRAY_l2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701,
            16843702, 2130968674, 2130968675, 2130968676, 2130968734, 2130968864, 2130969189, 2130969190, 2130969191,
            2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200,
            2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209,
            2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218,
            2130969219, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228,
            2130969229, 2130969230, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
            2130969239, 2130969325, 2130969329, 2130969335, 2130969339};
    public static int[] ARRAY_m2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968939, 2130968944,
            2130969330, 2130969514};
    public static int[] ARRAY_n2 = {16842931, 16842996, 16842997, 16843137};
    public static int[] ARRAY_o2 = {2130969126, 2130969130};
    public static int[] ARRAY_p2 = {16843436, 16843437};
    /**
     * Four consecutive values, 2130968649 through 2130968652.
     */
    public static int[] ARRAY_q2 = {2130968649, 2130968650, 2130968651, 2130968652};
    /**
     * Six consecutive values, 2130969276 through 2130969281.
     */
    public static int[] ARRAY_r2 = {2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281};
    public static int[] ARRAY_s2 = {16843296, 16843916, 2130969523, 2130969524, 2130969525, 2130969526};
    public static int[] ARRAY_z2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968656, 2130968657,
            2130968891, 2130968972, 2130969115, 2130969117, 2130969118, 2130969119, 2130969122, 2130969123, 2130969476,
            2130969497, 2130969505, 2130969567, 2130969568, 2130969719};
    public static int[] ARRAY_U2 = {16842766, 2130968740, 2130969495, 2130969530};
    public static int[] ARRAY_Z2 = {16843277, 2130968915, 2130968916, 2130968917, 2130968918, 2130969394, 2130969465,
            2130969782, 2130969783, 2130969784};
    /**
     * Opens with 16843191 through 16843194, the same four consecutive values ARRAY_z2 holds.
     */
    public static int[] ARRAY_i3 = {16843191, 16843192, 16843193, 16843194, 2130969143, 2130969155, 2130969156,
            2130969163, 2130969164, 2130969168};
    public static int[] ARRAY_t3 = {16843237, 2130968728, 2130968742, 2130968744, 2130968745, 2130968746, 2130968747,
            2130969476, 2130969497, 2130969505, 2130969558, 2130969567, 2130969568};
    /**
     * Contains both entries of ARRAY_H3, and its last entry is the only value of ARRAY_Y5.
     */
    public static int[] ARRAY_u3 = {16843015, 2130968714, 2130968716, 2130968718, 2130968719, 2130968723, 2130968733,
            2130968749, 2130968993, 2130969000, 2130969756};
    public static int[] ARRAY_F3 = {2130969559, 2130969560};
    public static int[] ARRAY_G3 = {2130968940, 2130968942, 2130968943, 2130968945, 2130969179};
    public static int[] ARRAY_H3 = {2130968723, 2130969756};
    /**
     * This pair appears together, in this order, in ARRAY_J, ARRAY_l0, ARRAY_B1, ARRAY_z2,
     * ARRAY_t3, ARRAY_p4, ARRAY_y5, ARRAY_z5, ARRAY_H5 and ARRAY_r6; ARRAY_m4 holds only
     * 2130969497.
     */
    public static int[] ARRAY_K3 = {2130969497, 2130969505};
    public static int[] ARRAY_N3 = {2130969683, 2130969684, 2130969685, 2130969737, 2130969738, 2130969739};
    public static int[] ARRAY_O3 = {16843958, 16844159, 2130969250};
    /**
     * Differs from ARRAY_O3 only in its first entry.
     */
    public static int[] ARRAY_S3 = {16842804, 16844159, 2130969250};
    public static int[] ARRAY_W3 = {2130968777, 2130969172};
    public static int[] ARRAY_X3 = {2130969269, 2130969271, 2130969387, 2130969576, 2130969705};
    public static int[] ARRAY_d4 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] ARRAY_e4 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
            16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968626,
            2130968867, 2130969122, 2130969123, 2130969396, 2130969512, 2130969727};
    public static int[] ARRAY_f4 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969456,
            2130969569};
    /**
     * Six consecutive values, 2130969340 through 2130969345.
     */
    public static int[] ARRAY_g4 = {2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345};
    public static int[] ARRAY_h4 = {2130968631, 2130968950, 2130969377, 2130969379, 2130969424, 2130969745};
    public static int[] ARRAY_i4 = {2130969399, 2130969402};
    public static int[] ARRAY_j4 = {2130968634, 2130968904, 2130969181, 2130969346, 2130969378, 2130969516};
    public static int[] ARRAY_k4 = {2130968919, 2130969182};
    public static int[] ARRAY_l4 = {2130969625, 2130969626, 2130969627};
    public static int[] ARRAY_m4 = {16843093, 16843097, 16843173, 2130969272, 2130969497};
    public static int[] ARRAY_n4 = {2130968656, 2130968972, 2130969141, 2130969142, 2130969147, 2130969148, 2130969152,
            2130969153, 2130969154, 2130969166, 2130969167, 2130969168, 2130969177, 2130969331};
    public static int[] ARRAY_o4 = {2130969095, 2130969150, 2130969333, 2130969409, 2130969415};
    public static int[] ARRAY_p4 = {16842931, 16842964, 16842973, 16843039, 2130968692, 2130968942, 2130968943,
            2130968961, 2130968972, 2130969095, 2130969142, 2130969144, 2130969146, 2130969147, 2130969148, 2130969149,
            2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969165,
            2130969168, 2130969169, 2130969331, 2130969497, 2130969505, 2130969570, 2130969571, 2130969572, 2130969573,
            2130969728};
    public static int[] ARRAY_X4 = {2130968774, 2130969624};
    public static int[] ARRAY_Y4 = {2130968947, 2130968948, 2130968949, 2130969249, 2130969321, 2130969328, 2130969383,
            2130969392, 2130969403, 2130969729, 2130969730, 2130969731};
    public static int[] ARRAY_Z4 = {16843126, 16843465, 2130969406};
    public static int[] ARRAY_a5 = {2130969555};
    public static int[] ARRAY_b5 = {16842972, 16843551, 2130969220, 2130969378, 2130969762};
    public static int[] ARRAY_c5 = {2130969304};
    public static int[] ARRAY_e5 = {2130969337, 2130969758};
    public static int[] ARRAY_f5 = {2130969408, 2130969414};
    public static int[] ARRAY_g5 = {16842948, 16842987, 16842993, 2130969031, 2130969032, 2130969033, 2130969034,
            2130969035, 2130969183, 2130969475, 2130969536, 2130969546};
    public static int[] ARRAY_h5 = {2130969135};
    public static int[] ARRAY_j5 = {2130968684};
    public static int[] ARRAY_l5 = {16842804, 16843087, 16843088, 2130968920, 2130968922, 2130968972, 2130969086,
            2130969103, 2130969387, 2130969567, 2130969568, 2130969703};
    public static int[] ARRAY_m5 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968629,
            2130968630, 2130968640, 2130968779, 2130968859, 2130968921, 2130969092, 2130969095, 2130969103, 2130969124,
            2130969180, 2130969461, 2130969462, 2130969483, 2130969484, 2130969485, 2130969574, 2130969583, 2130969755,
            2130969763};
    /**
     * Covers 2130968886 through 2130968896 except 2130968891, which ARRAY_z2 holds.
     */
    public static int[] ARRAY_n5 = {2130968886, 2130968887, 2130968888, 2130968889, 2130968890, 2130968892, 2130968893,
            2130968894, 2130968895, 2130968896};
    public static int[] ARRAY_y5 = {2130968874, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130968880,
            2130969497, 2130969505, 2130969567, 2130969568};
    public static int[] ARRAY_z5 = {16843039, 16843040, 16843840, 2130968656, 2130968679, 2130968885, 2130969497,
            2130969505};
    public static int[] ARRAY_F5 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969093, 2130969094,
            2130969175, 2130969176, 2130969338, 2130969681, 2130969682, 2130969686, 2130969687, 2130969688, 2130969692,
            2130969693, 2130969694, 2130969698, 2130969699, 2130969700, 2130969733, 2130969734, 2130969735, 2130969740};
    public static int[] ARRAY_G5 = {2130969533, 2130969534, 2130969535};
    public static int[] ARRAY_H5 = {16843039, 2130968610, 2130968632, 2130968653, 2130968656, 2130968657, 2130968972,
            2130969322, 2130969497, 2130969505};
    public static int[] ARRAY_S5 = {16842930, 16843126, 16843131, 16843362, 2130969440};
    public static int[] ARRAY_T5 = {16842960, 2130968865};
    public static int[] ARRAY_U5 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] ARRAY_V5 = {16843161};
    public static int[] ARRAY_W5 = {2130968923};
    public static int[] ARRAY_X5 = {16843044, 16843045, 16843074, 2130969518, 2130969544, 2130969587, 2130969588,
            2130969592, 2130969689, 2130969690, 2130969691, 2130969732, 2130969742, 2130969743};
    public static int[] ARRAY_Y5 = {2130969756};
    public static int[] ARRAY_Z5 = {16842754, 16842994, 16843087};
    /**
     * Covers 2130969595 through 2130969623 except 2130969617 and 2130969620, so it has 27 entries.
     */
    public static int[] ARRAY_a6 = {2130969595, 2130969596, 2130969597, 2130969598, 2130969599, 2130969600, 2130969601,
            2130969602, 2130969603, 2130969604, 2130969605, 2130969606, 2130969607, 2130969608, 2130969609, 2130969610,
            2130969611, 2130969612, 2130969613, 2130969614, 2130969615, 2130969616, 2130969618, 2130969619, 2130969621,
            2130969622, 2130969623};
    /**
     * Twelve lower-range values come before four upper-range ones, all ascending.
     */
    public static int[] ARRAY_b6 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843692, 16844165, 2130969074, 2130969083, 2130969628, 2130969677};
    public static int[] ARRAY_p6 = {2130969672};
    public static int[] ARRAY_r6 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968697,
            2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706,
            2130968707, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968980, 2130968981,
            2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968994, 2130968995, 2130968996,
            2130968997, 2130968998, 2130968999, 2130969001, 2130969002, 2130969005, 2130969097, 2130969098, 2130969099,
            2130969100, 2130969106, 2130969107, 2130969108, 2130969109, 2130969419, 2130969420, 2130969421, 2130969422,
            2130969423, 2130969434, 2130969435, 2130969436, 2130969453, 2130969454, 2130969455, 2130969497, 2130969505,
            2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969553, 2130969554, 2130969580, 2130969581,
            2130969582};
    public static int[] ARRAY_K7 = {16842804, 2130968988, 2130968989};
    public static int[] ARRAY_O7 = {16842927, 16843072, 2130968715, 2130968787, 2130968788, 2130968868, 2130968869,
            2130968870, 2130968871, 2130968872, 2130968873, 2130969268, 2130969270, 2130969323, 2130969331, 2130969385,
            2130969386, 2130969440, 2130969575, 2130969577, 2130969578, 2130969704, 2130969708, 2130969709, 2130969710,
            2130969711, 2130969712, 2130969713, 2130969715, 2130969716};
    public static int[] ARRAY_P7 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968656};
    /**
     * Equals entries 2 through 12 of ARRAY_g2, in the same order, without ARRAY_g2's first value
     * 16843551 or its upper-range tail.
     */
    public static int[] ARRAY_Q7 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840};
    public static int[] ARRAY_R7 = {16842960, 2130968646, 2130968862, 2130968863, 2130968966, 2130969182, 2130969375,
            2130969424, 2130969547, 2130969744, 2130969746};
    public static int[] ARRAY_S7 = {2130968865, 2130969470, 2130969471, 2130969472, 2130969473};
    public static int[] ARRAY_T7 = {16842752, 16842970, 2130969410, 2130969413, 2130969679};
    public static int[] ARRAY_U7 = {16842964, 2130968656, 2130968657};
    public static int[] ARRAY_V7 = {16842948};
    /**
     * Three lower-range entries only; its first, 16842960, also opens ARRAY_i and ARRAY_a2.
     */
    public static int[] ARRAY_W7 = {16842960, 16842994, 16842995};
}
