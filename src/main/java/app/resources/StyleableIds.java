/*
 * Holds fixed lookup data as named int constants and int arrays, with no methods, no instance
 * state and no behavior of its own. Each int field is assigned a literal, so other classes read it
 * as a compile-time constant. Each array is built once when the class is initialized and is then
 * read by reference. Many constant names share a value, and the same entries recur across several
 * arrays, so neither a value nor an entry points back to one name. No code here ties a given
 * constant to a given array.
 */
package app.resources;

/**
 * Being final and holding only static members, the class serves as a namespace: members are
 * reached through the class name, and no subclass can add to or shadow them.
 */
public final class StyleableIds {
	/**
	 * Every int field is a static final primitive with a literal initializer, which makes it a
	 * Java constant variable. The compiler copies its value into each class that uses it, so a
	 * changed value reaches only the classes that are recompiled. Reading one of these fields
	 * never triggers initialization of this class.
	 */
	public final static int attrIndexA0 = 26;
	public final static int attrIndexA1 = 21;
	public final static int attrIndexA2 = 2;
	public final static int attrIndexA3 = 3;
	public final static int attrIndexA4 = 6;
	public final static int attrIndexA5 = 15;
	public final static int attrIndexA6 = 1;
	/**
	 * attrIndexB is 0, as are attrIndexE, attrIndexD1, attrIndexG1 and many others. Two such names
	 * cannot both be case labels in one switch, because the compiler rejects duplicate labels.
	 */
	public final static int attrIndexB = 0;
	public final static int attrIndexB0 = 27;
	public final static int attrIndexB1 = 22;
	public final static int attrIndexB2 = 3;
	public final static int attrIndexB3 = 4;
	public final static int attrIndexB4 = 7;
	public final static int attrIndexB5 = 16;
	public final static int attrIndexB6 = 2;
	public final static int attrIndexC = 1;
	public final static int attrIndexC0 = 28;
	public final static int attrIndexC2 = 4;
	public final static int attrIndexC3 = 5;
	public final static int attrIndexC4 = 8;
	public final static int attrIndexC5 = 17;
	public final static int attrIndexD0 = 29;
	public final static int attrIndexD1 = 0;
	/**
	 * attrIndexD2 is 6 while attrIndexC2 is 4, so the letter-2 run skips 5. attrIndexD3 below also
	 * holds 6, but it sits in the letter-3 run, which counts 3, 4, 5, 6 up from attrIndexA3.
	 */
	public final static int attrIndexD2 = 6;
	public final static int attrIndexD3 = 6;
	public final static int attrIndexD4 = 9;
	public final static int attrIndexD5 = 18;
	/**
	 * The unsuffixed run restarts here: attrIndexB and attrIndexC were 0 and 1, and now attrIndexE
	 * = 0 climbs one per letter up to attrIndexY = 20. A value such as 1 seen at run time
	 * therefore matches several names.
	 */
	public final static int attrIndexE = 0;
	public final static int attrIndexE0 = 30;
	public final static int attrIndexE1 = 1;
	public final static int attrIndexE2 = 7;
	public final static int attrIndexE3 = 7;
	public final static int attrIndexE4 = 10;
	public final static int attrIndexE5 = 19;
	public final static int attrIndexF = 1;
	public final static int attrIndexF0 = 31;
	public final static int attrIndexF2 = 8;
	public final static int attrIndexF3 = 8;
	public final static int attrIndexF4 = 11;
	public final static int attrIndexF5 = 20;
	public final static int attrIndexG = 2;
	public final static int attrIndexG0 = 32;
	public final static int attrIndexG1 = 0;
	public final static int attrIndexG2 = 9;
	public final static int attrIndexG3 = 9;
	public final static int attrIndexG4 = 12;
	public final static int attrIndexG5 = 21;
	public final static int attrIndexH = 3;
	public final static int attrIndexH0 = 33;
	public final static int attrIndexH1 = 1;
	public final static int attrIndexH3 = 10;
	public final static int attrIndexH4 = 13;
	public final static int attrIndexH5 = 22;
	public final static int attrIndexI = 4;
	public final static int attrIndexI0 = 34;
	public final static int attrIndexI2 = 0;
	public final static int attrIndexI3 = 11;
	public final static int attrIndexI4 = 14;
	public final static int attrIndexI5 = 23;
	public final static int attrIndexJ = 5;
	public final static int attrIndexJ0 = 35;
	public final static int attrIndexJ1 = 0;
	public final static int attrIndexJ2 = 1;
	public final static int attrIndexJ3 = 12;
	public final static int attrIndexJ4 = 15;
	public final static int attrIndexJ5 = 24;
	public final static int attrIndexK = 6;
	public final static int attrIndexK0 = 36;
	public final static int attrIndexK2 = 2;
	public final static int attrIndexK3 = 13;
	public final static int attrIndexK4 = 16;
	public final static int attrIndexK5 = 25;
	public final static int attrIndexL = 7;
	public final static int attrIndexL0 = 37;
	public final static int attrIndexL1 = 0;
	public final static int attrIndexL2 = 3;
	public final static int attrIndexL4 = 17;
	public final static int attrIndexL5 = 26;
	public final static int attrIndexM = 8;
	/**
	 * attrIndexM0 is 39 and attrIndexL0 is 37, so no letter-0 name holds 38. Only attrIndexX5
	 * carries that value.
	 */
	public final static int attrIndexM0 = 39;
	public final static int attrIndexM1 = 1;
	public final static int attrIndexM2 = 4;
	public final static int attrIndexM3 = 0;
	public final static int attrIndexM4 = 18;
	public final static int attrIndexM5 = 27;
	public final static int attrIndexN = 9;
	public final static int attrIndexN0 = 40;
	public final static int attrIndexN2 = 5;
	public final static int attrIndexN4 = 19;
	public final static int attrIndexN5 = 28;
	public final static int attrIndexO = 10;
	public final static int attrIndexO0 = 41;
	public final static int attrIndexO1 = 0;
	public final static int attrIndexO2 = 6;
	public final static int attrIndexO3 = 0;
	public final static int attrIndexO4 = 20;
	public final static int attrIndexO5 = 29;
	public final static int attrIndexP = 11;
	public final static int attrIndexP1 = 1;
	public final static int attrIndexP2 = 7;
	public final static int attrIndexP4 = 21;
	public final static int attrIndexP5 = 30;
	public final static int attrIndexQ = 12;
	/**
	 * The letter-0 run drops back to zero at attrIndexQ0 after attrIndexO0 = 41. It counts up to
	 * attrIndexW0 = 6, restarts again at attrIndexY0 = 0, and carries on through the lowercase
	 * names up to attrIndexLowerZ0 = 25.
	 */
	public final static int attrIndexQ0 = 0;
	public final static int attrIndexQ1 = 2;
	public final static int attrIndexQ2 = 8;
	public final static int attrIndexQ3 = 0;
	public final static int attrIndexQ4 = 22;
	public final static int attrIndexQ5 = 31;
	public final static int attrIndexR = 13;
	public final static int attrIndexR0 = 1;
	public final static int attrIndexR2 = 9;
	public final static int attrIndexR3 = 1;
	public final static int attrIndexR4 = 23;
	public final static int attrIndexR5 = 32;
	public final static int attrIndexS = 14;
	public final static int attrIndexS0 = 2;
	public final static int attrIndexS1 = 0;
	public final static int attrIndexS3 = 2;
	public final static int attrIndexS4 = 24;
	public final static int attrIndexS5 = 33;
	public final static int attrIndexT = 15;
	public final static int attrIndexT0 = 3;
	public final static int attrIndexT1 = 1;
	public final static int attrIndexT2 = 0;
	public final static int attrIndexT3 = 3;
	public final static int attrIndexT4 = 25;
	public final static int attrIndexT5 = 34;
	public final static int attrIndexU = 16;
	public final static int attrIndexU0 = 4;
	public final static int attrIndexU1 = 2;
	public final static int attrIndexU2 = 1;
	public final static int attrIndexU3 = 4;
	public final static int attrIndexU5 = 35;
	public final static int attrIndexV = 17;
	public final static int attrIndexV0 = 5;
	public final static int attrIndexV1 = 3;
	public final static int attrIndexV2 = 2;
	public final static int attrIndexV3 = 5;
	/**
	 * The uppercase letter-4 run, which climbed from attrIndexA4 = 6 to attrIndexT4 = 25, restarts
	 * at 0 here and reaches 4 at attrIndexZ4.
	 */
	public final static int attrIndexV4 = 0;
	public final static int attrIndexV5 = 36;
	public final static int attrIndexW = 18;
	public final static int attrIndexW0 = 6;
	public final static int attrIndexW3 = 6;
	public final static int attrIndexW4 = 1;
	public final static int attrIndexW5 = 37;
	public final static int attrIndexX = 19;
	public final static int attrIndexX1 = 0;
	public final static int attrIndexX2 = 0;
	public final static int attrIndexX3 = 7;
	public final static int attrIndexX4 = 2;
	public final static int attrIndexX5 = 38;
	public final static int attrIndexY = 20;
	public final static int attrIndexY0 = 0;
	public final static int attrIndexY1 = 1;
	public final static int attrIndexY2 = 1;
	public final static int attrIndexY3 = 8;
	public final static int attrIndexY4 = 3;
	public final static int attrIndexY5 = 39;
	public final static int attrIndexZ0 = 1;
	public final static int attrIndexZ1 = 2;
	public final static int attrIndexZ3 = 9;
	public final static int attrIndexZ4 = 4;
	public final static int attrIndexZ5 = 40;
	public final static int attrIndexLowerA0 = 0;
	public final static int attrIndexLowerA3 = 0;
	public final static int attrIndexLowerA5 = 5;
	/**
	 * attrIndexLowerA6 = 41 starts a run that grows by one per letter up to attrIndexLowerX6 = 66.
	 * That is the largest value of any int constant in this class.
	 */
	public final static int attrIndexLowerA6 = 41;
	public final static int attrIndexLowerB = 0;
	public final static int attrIndexLowerB0 = 1;
	public final static int attrIndexLowerB1 = 0;
	public final static int attrIndexLowerB2 = 0;
	public final static int attrIndexLowerB3 = 1;
	public final static int attrIndexLowerB4 = 0;
	public final static int attrIndexLowerB5 = 6;
	public final static int attrIndexLowerB6 = 42;
	public final static int attrIndexLowerC = 1;
	public final static int attrIndexLowerC0 = 2;
	public final static int attrIndexLowerC1 = 1;
	public final static int attrIndexLowerC2 = 1;
	public final static int attrIndexLowerC4 = 1;
	public final static int attrIndexLowerC5 = 7;
	public final static int attrIndexLowerC6 = 43;
	public final static int attrIndexLowerD = 2;
	public final static int attrIndexLowerD0 = 3;
	public final static int attrIndexLowerD1 = 2;
	public final static int attrIndexLowerD2 = 2;
	public final static int attrIndexLowerD3 = 0;
	public final static int attrIndexLowerD4 = 2;
	public final static int attrIndexLowerD5 = 8;
	public final static int attrIndexLowerD6 = 44;
	public final static int attrIndexLowerE = 3;
	public final static int attrIndexLowerE0 = 4;
	public final static int attrIndexLowerE2 = 3;
	public final static int attrIndexLowerE3 = 1;
	public final static int attrIndexLowerE4 = 3;
	public final static int attrIndexLowerE5 = 9;
	public final static int attrIndexLowerE6 = 45;
	public final static int attrIndexLowerF = 4;
	public final static int attrIndexLowerF0 = 5;
	public final static int attrIndexLowerF1 = 0;
	public final static int attrIndexLowerF2 = 4;
	public final static int attrIndexLowerF3 = 2;
	public final static int attrIndexLowerF4 = 4;
	public final static int attrIndexLowerF5 = 10;
	public final static int attrIndexLowerF6 = 46;
	public final static int attrIndexLowerG = 5;
	public final static int attrIndexLowerG0 = 6;
	public final static int attrIndexLowerG1 = 1;
	public final static int attrIndexLowerG2 = 5;
	public final static int attrIndexLowerG4 = 5;
	/**
	 * attrIndexLowerG5 is 12 and attrIndexLowerH5 is 14, while attrIndexLowerF5 was 10. So within
	 * this run neither 11 nor 13 is used.
	 */
	public final static int attrIndexLowerG5 = 12;
	public final static int attrIndexLowerG6 = 47;
	public final static int attrIndexLowerH = 6;
	public final static int attrIndexLowerH0 = 7;
	public final static int attrIndexLowerH1 = 2;
	public final static int attrIndexLowerH2 = 6;
	public final static int attrIndexLowerH3 = 0;
	public final static int attrIndexLowerH4 = 6;
	public final static int attrIndexLowerH5 = 14;
	public final static int attrIndexLowerH6 = 48;
	public final static int attrIndexLowerI = 7;
	public final static int attrIndexLowerI0 = 8;
	public final static int attrIndexLowerI1 = 3;
	public final static int attrIndexLowerI2 = 7;
	public final static int attrIndexLowerI3 = 1;
	/**
	 * attrIndexLowerI4 jumps to 9 from attrIndexLowerH4 = 6, so this run has no names for 7 or 8.
	 */
	public final static int attrIndexLowerI4 = 9;
	public final static int attrIndexLowerI6 = 49;
	public final static int attrIndexLowerJ0 = 9;
	public final static int attrIndexLowerJ1 = 4;
	public final static int attrIndexLowerJ2 = 8;
	public final static int attrIndexLowerJ3 = 2;
	public final static int attrIndexLowerJ4 = 10;
	/**
	 * The lowercase letter-5 run restarts at 0 here, repeats 0 at attrIndexLowerL5, and then
	 * counts up to attrIndexLowerZ5 = 14.
	 */
	public final static int attrIndexLowerJ5 = 0;
	public final static int attrIndexLowerJ6 = 50;
	public final static int attrIndexLowerK = 0;
	public final static int attrIndexLowerK0 = 10;
	public final static int attrIndexLowerK1 = 5;
	public final static int attrIndexLowerK2 = 9;
	public final static int attrIndexLowerK6 = 51;
	public final static int attrIndexLowerL = 1;
	public final static int attrIndexLowerL0 = 11;
	public final static int attrIndexLowerL1 = 6;
	public final static int attrIndexLowerL2 = 10;
	public final static int attrIndexLowerL3 = 0;
	public final static int attrIndexLowerL4 = 0;
	public final static int attrIndexLowerL5 = 0;
	public final static int attrIndexLowerL6 = 52;
	public final static int attrIndexLowerM = 2;
	public final static int attrIndexLowerM0 = 12;
	public final static int attrIndexLowerM1 = 7;
	public final static int attrIndexLowerM2 = 11;
	public final static int attrIndexLowerM3 = 1;
	public final static int attrIndexLowerM4 = 1;
	public final static int attrIndexLowerM5 = 1;
	public final static int attrIndexLowerM6 = 53;
	public final static int attrIndexLowerN0 = 13;
	public final static int attrIndexLowerN1 = 8;
	public final static int attrIndexLowerN2 = 12;
	public final static int attrIndexLowerN3 = 2;
	public final static int attrIndexLowerN4 = 2;
	public final static int attrIndexLowerN5 = 2;
	public final static int attrIndexLowerN6 = 54;
	public final static int attrIndexLowerO = 0;
	public final static int attrIndexLowerO0 = 14;
	public final static int attrIndexLowerO1 = 9;
	public final static int attrIndexLowerO2 = 13;
	public final static int attrIndexLowerO3 = 3;
	public final static int attrIndexLowerO4 = 3;
	public final static int attrIndexLowerO5 = 3;
	public final static int attrIndexLowerO6 = 55;
	public final static int attrIndexLowerP = 1;
	public final static int attrIndexLowerP0 = 15;
	public final static int attrIndexLowerP1 = 10;
	public final static int attrIndexLowerP2 = 14;
	public final static int attrIndexLowerP3 = 4;
	public final static int attrIndexLowerP4 = 4;
	public final static int attrIndexLowerP5 = 4;
	public final static int attrIndexLowerP6 = 56;
	public final static int attrIndexLowerQ = 2;
	public final static int attrIndexLowerQ0 = 16;
	public final static int attrIndexLowerQ1 = 11;
	public final static int attrIndexLowerQ2 = 15;
	public final static int attrIndexLowerQ4 = 5;
	public final static int attrIndexLowerQ5 = 5;
	/**
	 * attrIndexLowerQ6 is 59 after attrIndexLowerP6 = 56. No constant in this class holds 57 or
	 * 58.
	 */
	public final static int attrIndexLowerQ6 = 59;
	public final static int attrIndexLowerR = 3;
	public final static int attrIndexLowerR0 = 17;
	public final static int attrIndexLowerR1 = 12;
	public final static int attrIndexLowerR2 = 16;
	public final static int attrIndexLowerR3 = 0;
	public final static int attrIndexLowerR4 = 6;
	public final static int attrIndexLowerR5 = 6;
	public final static int attrIndexLowerR6 = 60;
	public final static int attrIndexLowerS = 4;
	public final static int attrIndexLowerS0 = 18;
	public final static int attrIndexLowerS1 = 13;
	/**
	 * attrIndexLowerS2 jumps to 19 from attrIndexLowerR2 = 16, and attrIndexLowerT2 follows at 20.
	 * Right after that the run restarts at attrIndexLowerV2 = 0.
	 */
	public final static int attrIndexLowerS2 = 19;
	public final static int attrIndexLowerS3 = 1;
	public final static int attrIndexLowerS4 = 7;
	public final static int attrIndexLowerS5 = 7;
	public final static int attrIndexLowerS6 = 61;
	public final static int attrIndexLowerT = 5;
	public final static int attrIndexLowerT0 = 19;
	public final static int attrIndexLowerT1 = 14;
	public final static int attrIndexLowerT2 = 20;
	public final static int attrIndexLowerT3 = 2;
	public final static int attrIndexLowerT5 = 8;
	public final static int attrIndexLowerT6 = 62;
	public final static int attrIndexLowerU = 6;
	public final static int attrIndexLowerU0 = 20;
	public final static int attrIndexLowerU1 = 15;
	public final static int attrIndexLowerU3 = 3;
	public final static int attrIndexLowerU4 = 0;
	public final static int attrIndexLowerU5 = 9;
	public final static int attrIndexLowerU6 = 63;
	public final static int attrIndexLowerV = 7;
	public final static int attrIndexLowerV0 = 21;
	public final static int attrIndexLowerV1 = 16;
	public final static int attrIndexLowerV2 = 0;
	public final static int attrIndexLowerV3 = 4;
	public final static int attrIndexLowerV4 = 1;
	public final static int attrIndexLowerV5 = 10;
	public final static int attrIndexLowerV6 = 64;
	public final static int attrIndexLowerW = 8;
	public final static int attrIndexLowerW0 = 22;
	public final static int attrIndexLowerW1 = 17;
	public final static int attrIndexLowerW2 = 1;
	public final static int attrIndexLowerW4 = 2;
	public final static int attrIndexLowerW5 = 11;
	public final static int attrIndexLowerW6 = 65;
	public final static int attrIndexLowerX = 9;
	public final static int attrIndexLowerX0 = 23;
	public final static int attrIndexLowerX1 = 18;
	public final static int attrIndexLowerX2 = 2;
	public final static int attrIndexLowerX3 = 0;
	public final static int attrIndexLowerX4 = 3;
	public final static int attrIndexLowerX5 = 12;
	public final static int attrIndexLowerX6 = 66;
	public final static int attrIndexLowerY = 10;
	public final static int attrIndexLowerY0 = 24;
	public final static int attrIndexLowerY1 = 19;
	public final static int attrIndexLowerY3 = 1;
	public final static int attrIndexLowerY4 = 4;
	public final static int attrIndexLowerY5 = 13;
	public final static int attrIndexLowerZ = 11;
	public final static int attrIndexLowerZ0 = 25;
	public final static int attrIndexLowerZ1 = 20;
	public final static int attrIndexLowerZ2 = 1;
	public final static int attrIndexLowerZ3 = 2;
	public final static int attrIndexLowerZ4 = 5;
	public final static int attrIndexLowerZ5 = 14;
	/**
	 * attrIndexLowerZ6 is 0 and ends the lowercase letter-6 run, which otherwise ran from 41 to
	 * 66. No lowercase Y name has a 6 suffix.
	 */
	public final static int attrIndexLowerZ6 = 0;
	/**
	 * The arrays are not constant variables, so callers read them at run time, and touching one
	 * initializes the class. final fixes only which array object the field refers to; the elements
	 * live in that shared object. In every array here the entries are in strictly ascending
	 * numeric order with no repeats. attrGroupA, for example, has eight entries running from
	 * 0x10100d4 up to 0x7f04044d.
	 */
	public final static int[] attrGroupA = new int[] { 0x10100d4, 0x101048f, 0x1010540, 0x7f0401e9, 0x7f040200, 0x7f04030a, 0x7f04030b, 0x7f04044d };
	/**
	 * Three consecutive values, 0x7f040306 through 0x7f040308.
	 */
	public final static int[] attrGroupJ = new int[] { 0x7f040306, 0x7f040307, 0x7f040308 };
	/**
	 * Twelve entries. The pairs 0x7f04026d, 0x7f04026e and 0x7f04050e, 0x7f04050f are adjacent
	 * values.
	 */
	public final static int[] attrGroupN = new int[] { 0x7f040044, 0x7f04004e, 0x7f04004f, 0x7f040051, 0x7f040052, 0x7f040053, 0x7f04026d, 0x7f04026e, 0x7f040351, 0x7f040391, 0x7f04050e, 0x7f04050f };
	public final static int[] attrGroupCapA = new int[] { 0x1010140, 0x7f040295 };
	/**
	 * Twenty-two entries. The closing pair 0x7f040406, 0x7f040409 is exactly the content of
	 * attrGroupZ2, and the same pair also appears in attrGroupZ, attrGroupA2, attrGroupA4 and
	 * attrGroupK5.
	 */
	public final static int[] attrGroupD = new int[] { 0x101011f, 0x1010120, 0x1010440, 0x7f04004c, 0x7f04005a, 0x7f04005b, 0x7f04005c, 0x7f04005d, 0x7f04005e, 0x7f040060, 0x7f040061, 0x7f040062, 0x7f040250, 0x7f040326, 0x7f040327, 0x7f040328, 0x7f04039e, 0x7f0403a0, 0x7f0403a1, 0x7f0403a4, 0x7f040406, 0x7f040409 };
	/**
	 * Forty-two entries, the second longest array here. Its 0x101011f also appears in attrGroupD,
	 * attrGroupK4 and attrGroupK5, and its first entry 0x1010034 also opens attrGroupG3 and
	 * attrGroupY6.
	 */
	public final static int[] attrGroupZ = new int[] { 0x1010034, 0x1010095, 0x1010098, 0x10100ab, 0x101011f, 0x101014f, 0x10101e5, 0x7f04010d, 0x7f04010e, 0x7f040112, 0x7f040113, 0x7f040115, 0x7f040116, 0x7f040117, 0x7f040119, 0x7f04011a, 0x7f04011b, 0x7f04011c, 0x7f04011d, 0x7f04011e, 0x7f04011f, 0x7f040124, 0x7f040125, 0x7f040126, 0x7f040128, 0x7f04013b, 0x7f04013c, 0x7f04013d, 0x7f04013e, 0x7f04013f, 0x7f040140, 0x7f040141, 0x7f0401f7, 0x7f040263, 0x7f040271, 0x7f040275, 0x7f0403e4, 0x7f040406, 0x7f040409, 0x7f040424, 0x7f0404b4, 0x7f0404c4 };
	/**
	 * Seven entries. Its 0x7f040401 and 0x7f04042d are the last two entries of attrGroupU2.
	 */
	public final static int[] attrGroupP0 = new int[] { 0x7f04010c, 0x7f040120, 0x7f040121, 0x7f040122, 0x7f040401, 0x7f04042c, 0x7f04042d };
	public final static int[] attrGroupX0 = new int[] { 0x7f040137, 0x7f04013a };
	/**
	 * The middle entry 0x7f040345 is also the single entry of attrGroupL3.
	 */
	public final static int[] attrGroupA1 = new int[] { 0x7f040138, 0x7f040345, 0x7f040402 };
	/**
	 * Twenty-three entries, including the run 0x7f040202 through 0x7f040209.
	 */
	public final static int[] attrGroupE1 = new int[] { 0x7f040146, 0x7f040147, 0x7f040148, 0x7f04018e, 0x7f040202, 0x7f040203, 0x7f040204, 0x7f040205, 0x7f040206, 0x7f040207, 0x7f040208, 0x7f040209, 0x7f040210, 0x7f04024b, 0x7f040354, 0x7f0403f7, 0x7f0403f9, 0x7f04044e, 0x7f0404dd, 0x7f0404df, 0x7f0404e0, 0x7f0404e7, 0x7f0404eb };
	public final static int[] attrGroupC1 = new int[] { 0x7f0402c5, 0x7f0402c6 };
	public final static int[] attrGroupF1 = new int[] { 0x7f040058, 0x7f040059 };
	/**
	 * Holds only the first entry of attrGroupF1. The two arrays are distinct objects, so ==
	 * between them is false even where their contents overlap, and content comparison needs
	 * Arrays.equals.
	 */
	public final static int[] attrGroupI1 = new int[] { 0x7f040058 };
	public final static int[] attrGroupK1 = new int[] { 0x7f0402ab, 0x7f04030f };
	public final static int[] attrGroupN1 = new int[] { 0x1010109, 0x1010200, 0x7f04024d };
	public final static int[] attrGroupR1 = new int[] { 0x7f040045, 0x7f040046, 0x7f040047, 0x7f040048 };
	public final static int[] attrGroupW1 = new int[] { 0x1010220, 0x7f040429, 0x7f04042a };
	/**
	 * Twenty-one entries. Entries two to five, 0x10101b7 to 0x10101ba, match the first four
	 * entries of attrGroupH2, and the array ends with the same 0x7f040450, 0x7f040451 pair as
	 * attrGroupA4.
	 */
	public final static int[] attrGroupA2 = new int[] { 0x10100d4, 0x10101b7, 0x10101b8, 0x10101b9, 0x10101ba, 0x10101e5, 0x7f04004c, 0x7f04004d, 0x7f040197, 0x7f0401e9, 0x7f040270, 0x7f040272, 0x7f040273, 0x7f040274, 0x7f040276, 0x7f040277, 0x7f0403e4, 0x7f040406, 0x7f040409, 0x7f040450, 0x7f040451 };
	public final static int[] attrGroupU2 = new int[] { 0x7f04010b, 0x7f040401, 0x7f04042d };
	public final static int[] attrGroupY2 = new int[] { 0x101020d, 0x7f0401b4, 0x7f0401b5, 0x7f0401b6, 0x7f0401b7, 0x7f040390, 0x7f0403d3, 0x7f040529, 0x7f04052a, 0x7f04052b };
	public final static int[] attrGroupH2 = new int[] { 0x10101b7, 0x10101b8, 0x10101b9, 0x10101ba, 0x7f040292, 0x7f0402a3, 0x7f0402a4, 0x7f0402ac, 0x7f0402ad, 0x7f0402b1 };
	public final static int[] attrGroupS2 = new int[] { 0x7f040085, 0x7f040105, 0x7f04050c };
	/**
	 * Equals attrGroupS2 with its middle entry 0x7f040105 left out.
	 */
	public final static int[] attrGroupW2 = new int[] { 0x7f040085, 0x7f04050c };
	/**
	 * This two-entry array repeats, as a sub-sequence, inside five longer arrays listed above.
	 */
	public final static int[] attrGroupZ2 = new int[] { 0x7f040406, 0x7f040409 };
	public final static int[] attrGroupC3 = new int[] { 0x10104b6, 0x101057f, 0x7f04030e };
	/**
	 * Differs from attrGroupC3 only in the first entry; the last two entries are the same.
	 */
	public final static int[] attrGroupG3 = new int[] { 0x1010034, 0x101057f, 0x7f04030e };
	public final static int[] attrGroupK3 = new int[] { 0x7f040322, 0x7f040324, 0x7f04038a, 0x7f040459, 0x7f0404de };
	public final static int[] attrGroupQ3 = new int[] { 0x1010155, 0x1010159, 0x10101a5, 0x7f040325, 0x7f040406 };
	/**
	 * Fourteen entries. Its first value 0x7f04004c also occurs in attrGroupD, attrGroupA2 and
	 * attrGroupK4.
	 */
	public final static int[] attrGroupW3 = new int[] { 0x7f04004c, 0x7f0401e9, 0x7f04028f, 0x7f040290, 0x7f040298, 0x7f040299, 0x7f04029d, 0x7f04029e, 0x7f0402a0, 0x7f0402af, 0x7f0402b0, 0x7f0402b1, 0x7f0402bb, 0x7f040358 };
	public final static int[] attrGroupL3 = new int[] { 0x7f040345 };
	public final static int[] attrGroupN3 = new int[] { 0x7f04005f };
	/**
	 * Ten entries running from 0x7f040192 to 0x7f04019c, with 0x7f040197 absent. That value
	 * appears in attrGroupA2 instead.
	 */
	public final static int[] attrGroupP3 = new int[] { 0x7f040192, 0x7f040193, 0x7f040194, 0x7f040195, 0x7f040196, 0x7f040198, 0x7f040199, 0x7f04019a, 0x7f04019b, 0x7f04019c };
	public final static int[] attrGroupA4 = new int[] { 0x7f040187, 0x7f040188, 0x7f040189, 0x7f04018a, 0x7f04018b, 0x7f04018c, 0x7f04018d, 0x7f040406, 0x7f040409, 0x7f040450, 0x7f040451 };
	public final static int[] attrGroupK4 = new int[] { 0x101011f, 0x7f040024, 0x7f040034, 0x7f040049, 0x7f04004c, 0x7f04004d, 0x7f0401e9, 0x7f04034f };
	/**
	 * Twenty-six entries. They are consecutive from 0x7f040466 to 0x7f04047b, then continue with
	 * 0x7f04047d, 0x7f04047f, 0x7f040480 and 0x7f040481.
	 */
	public final static int[] attrGroupT4 = new int[] { 0x7f040466, 0x7f040467, 0x7f040468, 0x7f040469, 0x7f04046a, 0x7f04046b, 0x7f04046c, 0x7f04046d, 0x7f04046e, 0x7f04046f, 0x7f040470, 0x7f040471, 0x7f040472, 0x7f040473, 0x7f040474, 0x7f040475, 0x7f040476, 0x7f040477, 0x7f040478, 0x7f040479, 0x7f04047a, 0x7f04047b, 0x7f04047d, 0x7f04047f, 0x7f040480, 0x7f040481 };
	/**
	 * Sixteen entries, with 0x1010095 and 0x1010098 shared with attrGroupZ.
	 */
	public final static int[] attrGroupU4 = new int[] { 0x1010095, 0x1010096, 0x1010097, 0x1010098, 0x101009a, 0x101009b, 0x1010161, 0x1010162, 0x1010163, 0x1010164, 0x10103ac, 0x1010585, 0x7f040240, 0x7f040249, 0x7f040487, 0x7f0404be };
	public final static int[] attrGroupI5 = new int[] { 0x7f0404b9 };
	/**
	 * The longest array at 67 entries. Like attrGroupZ, it opens with a short run of small values
	 * before the long run of values beginning 0x7f04, and it carries the same 0x7f040406,
	 * 0x7f040409 pair as attrGroupZ2.
	 */
	public final static int[] attrGroupK5 = new int[] { 0x101000e, 0x101009a, 0x101011f, 0x101013f, 0x1010150, 0x1010157, 0x101015a, 0x7f04006d, 0x7f04006e, 0x7f04006f, 0x7f040070, 0x7f040071, 0x7f040072, 0x7f040073, 0x7f040074, 0x7f040075, 0x7f040076, 0x7f040077, 0x7f04019d, 0x7f04019e, 0x7f04019f, 0x7f0401a0, 0x7f0401a1, 0x7f0401a2, 0x7f0401ef, 0x7f0401f0, 0x7f0401f1, 0x7f0401f2, 0x7f0401f3, 0x7f0401f4, 0x7f0401f8, 0x7f0401f9, 0x7f0401fa, 0x7f0401fb, 0x7f0401fc, 0x7f0401fd, 0x7f0401fe, 0x7f040201, 0x7f04025d, 0x7f04025e, 0x7f04025f, 0x7f040260, 0x7f040267, 0x7f040268, 0x7f040269, 0x7f04026a, 0x7f0403a9, 0x7f0403aa, 0x7f0403ab, 0x7f0403ac, 0x7f0403ad, 0x7f0403bb, 0x7f0403bc, 0x7f0403bd, 0x7f0403c4, 0x7f0403c5, 0x7f0403c6, 0x7f040406, 0x7f040409, 0x7f040441, 0x7f040442, 0x7f040443, 0x7f040444, 0x7f040445, 0x7f04045d, 0x7f04045e, 0x7f04045f };
	/**
	 * Three entries. Its first value 0x1010034 also opens attrGroupZ and attrGroupG3.
	 */
	public final static int[] attrGroupY6 = new int[] { 0x1010034, 0x7f0401f5, 0x7f0401f6 };
}
