/*
 * Holds named string constants, each produced when its interface is initialized by passing a
 * literal to StringDecoder.decode. The constants are grouped into nested interfaces, alongside a
 * small set of integer constants. Every field is implicitly public, static and final, so each
 * group's values are computed once, in declaration order, the first time code touches that group.
 * The outer interface and each nested group initialize independently, so loading one group never
 * runs another group's decoder calls. The static decode method gives callers the same decoder for
 * values not declared as fields.
 */
package unnamed;

public interface EncodedStrings {
	/**
	 * Static interface methods are not inherited by implementing classes, so callers must write
	 * EncodedStrings.decode(...) even inside a class that implements this interface. Invoking it
	 * triggers initialization of EncodedStrings, so the first call also evaluates string0 below
	 * before the delegated decode runs.
	 */
	static String decode(String encoded) {
		return StringDecoder.decode(encoded);
	}

	/**
	 * Its initializer is a method call, so this is not a compile-time constant and readers load it
	 * at run time rather than having it copied into their class files. If StringDecoder.decode
	 * throws here, EncodedStrings fails to initialize with ExceptionInInitializerError, and every
	 * later use of the interface raises NoClassDefFoundError.
	 */
	String string0 = StringDecoder.decode("");

	/**
	 * Nested interfaces are implicitly static, and their fields are initialized only when the
	 * group itself is first used, not when the outer interface is. Every group reuses the same
	 * field names, so a class that implements two groups and names string0 by its simple name gets
	 * an ambiguity error at compile time; qualify the name with the group instead.
	 */
	public interface EncodedStringsGroupA {
		/**
		 * This is a distinct field from EncodedStrings.string0, and inside this group the simple
		 * name refers to this one, shadowing the outer field.
		 */
		String string0 = StringDecoder.decode("");
		String string1 = StringDecoder.decode("");
		String string2 = StringDecoder.decode("");
		String string3 = StringDecoder.decode("");
	}

	/**
	 * Eight values, string0 through string7, evaluated top to bottom the first time any of them is
	 * read.
	 */
	public interface EncodedStringsGroupB {
		String string0 = StringDecoder.decode("");
		String string1 = StringDecoder.decode("");
		String string2 = StringDecoder.decode("");
		String string3 = StringDecoder.decode("");
		String string4 = StringDecoder.decode("");
		String string5 = StringDecoder.decode("");
		String string6 = StringDecoder.decode("");
		String string7 = StringDecoder.decode("");
	}

	/**
	 * Three values; as in every group, reading a single field here runs the decoder for all three.
	 */
	public interface EncodedStringsGroupC {
		String string0 = StringDecoder.decode("");
		String string1 = StringDecoder.decode("");
		String string2 = StringDecoder.decode("");
	}

	public interface EncodedStringsGroupD {
		String string0 = StringDecoder.decode("");
		String string1 = StringDecoder.decode("");
		String string2 = StringDecoder.decode("");
		String string3 = StringDecoder.decode("");
		String string4 = StringDecoder.decode("");
	}

	public interface EncodedStringsGroupE {
		String string0 = StringDecoder.decode("");
		String string1 = StringDecoder.decode("");
		String string2 = StringDecoder.decode("");
		String string3 = StringDecoder.decode("");
	}

	public interface EncodedStringsGroupF {
		String string0 = StringDecoder.decode("");
		String string1 = StringDecoder.decode("");
		String string2 = StringDecoder.decode("");
		String string3 = StringDecoder.decode("");
	}

	/**
	 * Unlike the string groups, these are compile-time constants, so the compiler copies their
	 * values into every class that reads them. Reading one therefore never initializes
	 * IntegerConstants, and changing a value requires recompiling those readers. They can also
	 * serve as switch case labels.
	 */
	public interface IntegerConstants {
		/**
		 * These are declared out of numeric order, and since each is a standalone constant, the
		 * order has no effect on the values read.
		 */
		int three = 3;
		int one = 1;
		int four = 4;
		int five = 5;
		int zero = 0;
		int two = 2;
	}

	/**
	 * Sixteen values, string0 through string15. The JVM initializes an interface under a lock, so
	 * when several threads touch this group at once, only one runs these sixteen decoder calls and
	 * the others wait for the finished values.
	 */
	public interface EncodedStringsGroupG {
		String string0 = StringDecoder.decode("");
		String string1 = StringDecoder.decode("");
		String string2 = StringDecoder.decode("");
		String string3 = StringDecoder.decode("");
		String string4 = StringDecoder.decode("");
		String string5 = StringDecoder.decode("");
		String string6 = StringDecoder.decode("");
		String string7 = StringDecoder.decode("");
		String string8 = StringDecoder.decode("");
		String string9 = StringDecoder.decode("");
		String string10 = StringDecoder.decode("");
		String string11 = StringDecoder.decode("");
		String string12 = StringDecoder.decode("");
		String string13 = StringDecoder.decode("");
		String string14 = StringDecoder.decode("");
		String string15 = StringDecoder.decode("");
	}

	/**
	 * The largest group, with 138 fields from string0 through string137. Its first use runs all
	 * 138 decoder calls in one go, so the cost of that first access grows with every field added
	 * here.
	 */
	public interface EncodedStringsGroupH {
		String string0 = StringDecoder.decode("");
		String string1 = StringDecoder.decode("");
		String string2 = StringDecoder.decode("");
		String string3 = StringDecoder.decode("");
		String string4 = StringDecoder.decode("");
		String string5 = StringDecoder.decode("");
		String string6 = StringDecoder.decode("");
		String string7 = StringDecoder.decode("");
		String string8 = StringDecoder.decode("");
		String string9 = StringDecoder.decode("");
		String string10 = StringDecoder.decode("");
		String string11 = StringDecoder.decode("");
		String string12 = StringDecoder.decode("");
		String string13 = StringDecoder.decode("");
		String string14 = StringDecoder.decode("");
		String string15 = StringDecoder.decode("");
		String string16 = StringDecoder.decode("");
		String string17 = StringDecoder.decode("");
		String string18 = StringDecoder.decode("");
		String string19 = StringDecoder.decode("");
		String string20 = StringDecoder.decode("");
		String string21 = StringDecoder.decode("");
		String string22 = StringDecoder.decode("");
		String string23 = StringDecoder.decode("");
		String string24 = StringDecoder.decode("");
		String string25 = StringDecoder.decode("");
		String string26 = StringDecoder.decode("");
		String string27 = StringDecoder.decode("");
		String string28 = StringDecoder.decode("");
		String string29 = StringDecoder.decode("");
		String string30 = StringDecoder.decode("");
		String string31 = StringDecoder.decode("");
		String string32 = StringDecoder.decode("");
		String string33 = StringDecoder.decode("");
		String string34 = StringDecoder.decode("");
		String string35 = StringDecoder.decode("");
		String string36 = StringDecoder.decode("");
		String string37 = StringDecoder.decode("");
		String string38 = StringDecoder.decode("");
		String string39 = StringDecoder.decode("");
		String string40 = StringDecoder.decode("");
		String string41 = StringDecoder.decode("");
		String string42 = StringDecoder.decode("");
		String string43 = StringDecoder.decode("");
		String string44 = StringDecoder.decode("");
		String string45 = StringDecoder.decode("");
		String string46 = StringDecoder.decode("");
		String string47 = StringDecoder.decode("");
		String string48 = StringDecoder.decode("");
		String string49 = StringDecoder.decode("");
		String string50 = StringDecoder.decode("");
		String string51 = StringDecoder.decode("");
		String string52 = StringDecoder.decode("");
		String string53 = StringDecoder.decode("");
		String string54 = StringDecoder.decode("");
		String string55 = StringDecoder.decode("");
		String string56 = StringDecoder.decode("");
		String string57 = StringDecoder.decode("");
		String string58 = StringDecoder.decode("");
		String string59 = StringDecoder.decode("");
		String string60 = StringDecoder.decode("");
		String string61 = StringDecoder.decode("");
		String string62 = StringDecoder.decode("");
		String string63 = StringDecoder.decode("");
		String string64 = StringDecoder.decode("");
		String string65 = StringDecoder.decode("");
		String string66 = StringDecoder.decode("");
		String string67 = StringDecoder.decode("");
		String string68 = StringDecoder.decode("");
		String string69 = StringDecoder.decode("");
		String string70 = StringDecoder.decode("");
		String string71 = StringDecoder.decode("");
		String string72 = StringDecoder.decode("");
		String string73 = StringDecoder.decode("");
		String string74 = StringDecoder.decode("");
		String string75 = StringDecoder.decode("");
		String string76 = StringDecoder.decode("");
		String string77 = StringDecoder.decode("");
		String string78 = StringDecoder.decode("");
		String string79 = StringDecoder.decode("");
		String string80 = StringDecoder.decode("");
		String string81 = StringDecoder.decode("");
		String string82 = StringDecoder.decode("");
		String string83 = StringDecoder.decode("");
		String string84 = StringDecoder.decode("");
		String string85 = StringDecoder.decode("");
		String string86 = StringDecoder.decode("");
		String string87 = StringDecoder.decode("");
		String string88 = StringDecoder.decode("");
		String string89 = StringDecoder.decode("");
		String string90 = StringDecoder.decode("");
		String string91 = StringDecoder.decode("");
		String string92 = StringDecoder.decode("");
		String string93 = StringDecoder.decode("");
		String string94 = StringDecoder.decode("");
		String string95 = StringDecoder.decode("");
		String string96 = StringDecoder.decode("");
		String string97 = StringDecoder.decode("");
		String string98 = StringDecoder.decode("");
		String string99 = StringDecoder.decode("");
		String string100 = StringDecoder.decode("");
		String string101 = StringDecoder.decode("");
		String string102 = StringDecoder.decode("");
		String string103 = StringDecoder.decode("");
		String string104 = StringDecoder.decode("");
		String string105 = StringDecoder.decode("");
		String string106 = StringDecoder.decode("");
		String string107 = StringDecoder.decode("");
		String string108 = StringDecoder.decode("");
		String string109 = StringDecoder.decode("");
		String string110 = StringDecoder.decode("");
		String string111 = StringDecoder.decode("");
		String string112 = StringDecoder.decode("");
		String string113 = StringDecoder.decode("");
		String string114 = StringDecoder.decode("");
		String string115 = StringDecoder.decode("");
		String string116 = StringDecoder.decode("");
		String string117 = StringDecoder.decode("");
		String string118 = StringDecoder.decode("");
		String string119 = StringDecoder.decode("");
		String string120 = StringDecoder.decode("");
		String string121 = StringDecoder.decode("");
		String string122 = StringDecoder.decode("");
		String string123 = StringDecoder.decode("");
		String string124 = StringDecoder.decode("");
		String string125 = StringDecoder.decode("");
		String string126 = StringDecoder.decode("");
		String string127 = StringDecoder.decode("");
		String string128 = StringDecoder.decode("");
		String string129 = StringDecoder.decode("");
		String string130 = StringDecoder.decode("");
		String string131 = StringDecoder.decode("");
		String string132 = StringDecoder.decode("");
		String string133 = StringDecoder.decode("");
		String string134 = StringDecoder.decode("");
		String string135 = StringDecoder.decode("");
		String string136 = StringDecoder.decode("");
		String string137 = StringDecoder.decode("");
	}

	/**
	 * Twenty-seven values, string0 through string26. These initializers are not constant
	 * expressions, so unlike IntegerConstants, a value changed here takes effect for callers
	 * without recompiling them.
	 */
	public interface EncodedStringsGroupI {
		String string0 = StringDecoder.decode("");
		String string1 = StringDecoder.decode("");
		String string2 = StringDecoder.decode("");
		String string3 = StringDecoder.decode("");
		String string4 = StringDecoder.decode("");
		String string5 = StringDecoder.decode("");
		String string6 = StringDecoder.decode("");
		String string7 = StringDecoder.decode("");
		String string8 = StringDecoder.decode("");
		String string9 = StringDecoder.decode("");
		String string10 = StringDecoder.decode("");
		String string11 = StringDecoder.decode("");
		String string12 = StringDecoder.decode("");
		String string13 = StringDecoder.decode("");
		String string14 = StringDecoder.decode("");
		String string15 = StringDecoder.decode("");
		String string16 = StringDecoder.decode("");
		String string17 = StringDecoder.decode("");
		String string18 = StringDecoder.decode("");
		String string19 = StringDecoder.decode("");
		String string20 = StringDecoder.decode("");
		String string21 = StringDecoder.decode("");
		String string22 = StringDecoder.decode("");
		String string23 = StringDecoder.decode("");
		String string24 = StringDecoder.decode("");
		String string25 = StringDecoder.decode("");
		String string26 = StringDecoder.decode("");
	}

	/**
	 * Twenty-five values, string0 through string24. A decoder call that fails while this group
	 * initializes leaves only this group unusable, since the outer interface and the other groups
	 * initialize separately.
	 */
	public interface EncodedStringsGroupJ {
		String string0 = StringDecoder.decode("");
		String string1 = StringDecoder.decode("");
		String string2 = StringDecoder.decode("");
		String string3 = StringDecoder.decode("");
		String string4 = StringDecoder.decode("");
		String string5 = StringDecoder.decode("");
		String string6 = StringDecoder.decode("");
		String string7 = StringDecoder.decode("");
		String string8 = StringDecoder.decode("");
		String string9 = StringDecoder.decode("");
		String string10 = StringDecoder.decode("");
		String string11 = StringDecoder.decode("");
		String string12 = StringDecoder.decode("");
		String string13 = StringDecoder.decode("");
		String string14 = StringDecoder.decode("");
		String string15 = StringDecoder.decode("");
		String string16 = StringDecoder.decode("");
		String string17 = StringDecoder.decode("");
		String string18 = StringDecoder.decode("");
		String string19 = StringDecoder.decode("");
		String string20 = StringDecoder.decode("");
		String string21 = StringDecoder.decode("");
		String string22 = StringDecoder.decode("");
		String string23 = StringDecoder.decode("");
		String string24 = StringDecoder.decode("");
	}
}
