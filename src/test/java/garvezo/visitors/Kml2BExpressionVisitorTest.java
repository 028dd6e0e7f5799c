/*
 * Each test builds a KML expression tree, lets a new Kml2BExpressionVisitor visit it, and reads
 * its public fields. bExp holds the B text. l_prefix holds the same text with each identifier
 * prefixed "l_". vars lists the identifiers met, in visit order. The cases show single-letter
 * names doubled (x to xx, a to aa), longer names kept, and "emptySet" written as {}. An argument
 * of old() keeps its plain name even in l_prefix.
 */
package garvezo.visitors;

import static org.junit.Assert.assertEquals;

import costo.graph.Variable;
import costo.graph.expressions.KmlAssignmentExpression;
import costo.graph.expressions.KmlArrayExpression;
import costo.graph.expressions.KmlBinOP;
import costo.graph.expressions.KmlCondition;
import costo.graph.expressions.KmlConstant;
import costo.graph.expressions.KmlExpression;
import costo.graph.expressions.KmlFunctionCall;
import costo.graph.expressions.KmlIdentifier;
import costo.graph.expressions.KmlPredicate;
import costo.graph.expressions.KmlTypedStuff;
import costo.graph.expressions.KmlUnaryOp;
import costo.graph.types.CostoArray;
import costo.graph.types.CostoBoolean;
import costo.graph.types.CostoEnum;
import costo.graph.types.CostoInteger;
import costo.graph.types.CostoRange;
import costo.graph.types.CostoSet;
import costo.graph.types.CostoType;
import costo.graph.types.StructuredType;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class Kml2BExpressionVisitorTest {
	private static final CostoInteger INT = new CostoInteger();

	private static KmlIdentifier id(String name) {return new KmlIdentifier(INT, name);}

	/**
	 * Builds a new visitor for each expression, so no text from an earlier case can remain in its
	 * fields.
	 */
	private static Kml2BExpressionVisitor visit(KmlExpression expression) {
		Kml2BExpressionVisitor visitor = new Kml2BExpressionVisitor();
		expression.accept(visitor);
		return visitor;
	}

	@Test
	public void binaryOperatorsBecomeBOperators() {
		// Each pair is a KML operator and its expected B operator; "+" is expected to pass through
		// unchanged.
		String[][] cases = {{"implies", "=>"}, {"equiv", "<=>"}, {"and", "&"}, {"&&", "&"}, {"||", "or"}, {"<>", "/="}, {"in", ":"}, {"+", "+"}};
		for (String[] c : cases) {
			// the parser's operator strings are not the interned literals
			Kml2BExpressionVisitor v = visit(new KmlBinOP(id("ok"), id("done"), new String(c[0])));
			assertEquals("ok " + c[1] + " done", v.bExp);
			assertEquals("l_ok " + c[1] + " l_done", v.l_prefix);
		}
		// Overrides getType so that the comparison is typed BOOL.
		KmlBinOP less = new KmlBinOP(id("a"), id("b"), "<") {
			@Override
			public CostoType getType() {return CostoBoolean.instance;}
		};
		// A boolean comparison assigned to a scalar with "=" is wrapped: flag = bool(aa < bb).
		// Assigned to an array element, it stays bare: tt(ii) = aa < bb.
		assertEquals("flag = bool(aa < bb)", visit(new KmlBinOP(id("flag"), less, "=")).bExp);
		assertEquals("tt(ii) = aa < bb", visit(new KmlBinOP(new KmlArrayExpression(id("t"), id("i")), less, "=")).bExp);
		// A condition yields its inner comparison with no bool() wrapper.
		assertEquals("count < limit", visit(new KmlCondition(new KmlBinOP(id("count"), id("limit"), "<"))).bExp);
	}

	@Test
	public void setFunctionsBecomeBSetExpressions() {
		// includes and its relatives put the second argument first (s2 : s1). size keeps a
		// trailing space. size, isEmpty, notEmpty, singleton and asArray are expected to leave the
		// second argument out.
		String[][] cases = {{"union", "s1 \\/ s2"}, {"intersection", "s1 /\\ s2"}, {"includes", "s2 : s1"}, {"excludes", "s2 /: s1"},
				{"includesAll", "s2 <: s1"}, {"excludesAll", "s1 /\\ s2 = {}"}, {"including", "s1 \\/ {s2}"}, {"excluding", "s1 - {s2}"},
				{"differ", "s1 - s2"}, {"size", "card (s1) "}, {"isEmpty", "bool (s1 = {})"}, {"notEmpty", "s1 /= {}"}, {"singleton", "{s1}"},
				{"asArray", "0..card(s1)-1 --> s1"}};
		for (String[] c : cases) {
			assertEquals(c[1], visit(new KmlFunctionCall(c[0], id("s1"), id("s2"))).bExp);
		}
		assertEquals("l_s1 \\/ l_s2", visit(new KmlFunctionCall("union", id("s1"), id("s2"))).l_prefix);
		// oneOf on the right of an assignment turns ":=" into "::", the B choice of an element
		// from a set.
		assertEquals("pick :: s1", visit(new KmlAssignmentExpression(id("pick"), new KmlFunctionCall("oneOf", id("s1")))).bExp);
	}

	@Test
	public void namesAreDoubledRenamedOrKeptByOld() {
		Kml2BExpressionVisitor v = visit(new KmlBinOP(id("x"), new KmlFunctionCall("old", id("count")), "="));
		assertEquals("xx = count", v.bExp);
		assertEquals("l_xx = count", v.l_prefix);
		// The argument of old is recorded too, after the doubled left side.
		assertEquals(Arrays.asList("xx", "count"), v.vars);
		assertEquals("{}", visit(id("emptySet")).bExp);
		assertEquals("TRUE", visit(new KmlConstant(CostoBoolean.instance, "true")).bExp);
		// Visited through a direct call to the visitor rather than through accept.
		Kml2BExpressionVisitor typed = new Kml2BExpressionVisitor();
		typed.visit(new KmlTypedStuff(CostoBoolean.instance, "true"));
		assertEquals("TRUE", typed.bExp);
		// A new String operator makes the visitor match "old" by its content.
		Kml2BExpressionVisitor old = visit(new KmlUnaryOp(new String("old"), id("count")));
		assertEquals("count", old.bExp);
		assertEquals("count", old.l_prefix);
	}

	@Test
	public void quantifiersTypeTheirVariablesAndNotNegates() {
		HashMap<String,Variable> universals = new HashMap<String,Variable>();
		universals.put("x", new Variable("x", INT));
		// The universals map supplies the bound variable and its type. The two null arguments
		// leave the other parts of the predicate empty.
		KmlPredicate all = new KmlPredicate("all", universals, null, new KmlBinOP(id("x"), new KmlConstant(INT, "0"), ">"));

		Kml2BExpressionVisitor v = visit(all);

		// The spacing differs between the two forms: "! xx . (" in bExp but "! l_xx.(" in
		// l_prefix.
		assertEquals("! xx . (xx :INT & xx > 0)", v.bExp);
		assertEquals("! l_xx.(l_xx :INT & l_xx > 0)", v.l_prefix);
		// Both "not" and "~" give the same text, with a leading space.
		assertEquals(" not (ok)", visit(new KmlUnaryOp("not", id("ok"))).bExp);
		assertEquals(" not (ok)", visit(new KmlUnaryOp("~", id("ok"))).bExp);
	}

	@Test
	public void typesBecomeBTypes() {
		Kml2BExpressionVisitor v = new Kml2BExpressionVisitor();
		CostoRange index = new CostoRange("Index", "0", "MAX");
		StructuredType point = new StructuredType("Point");
		// The fields are put y first, yet the expected struct lists x before y.
		point.getFields().put("y", CostoBoolean.instance);
		point.getFields().put("x", INT);

		assertEquals("INT", v.visitType(INT));
		assertEquals("BOOL", v.visitType(CostoBoolean.instance));
		assertEquals("0..MAX", v.visitType(index));
		assertEquals("{red,green}", v.visitType(new CostoEnum("Color", Arrays.asList("red", "green"))));
		// An array type becomes a total function from its index type to its element type.
		assertEquals("0..MAX --> BOOL", v.visitType(new CostoArray("cells", index, CostoBoolean.instance)));
		assertEquals("pos :struct (x:INT, y:BOOL)", v.btyping(new Variable("pos", point)));
		// A set-typed variable gets the subset form <: rather than the membership form :.
		assertEquals("ids <: INT", v.btyping(new Variable("ids", new CostoSet("Ids", INT))));
		assertEquals("count :INT", v.btyping(new Variable("count", INT)));
	}
}
