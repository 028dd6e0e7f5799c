/*
 * Turns KML expression trees into text in B notation. Each visit writes its result into public
 * fields. bExp holds the B text, l_prefix holds the same text with identifiers renamed with "l_",
 * type holds a B type string, and vars lists the identifiers met, kept free of duplicates by
 * addVar. Composite nodes hand each operand to a fresh child visitor, read the child's fields back
 * and merge its vars. A caller therefore creates a visitor, passes it to accept or visit, and then
 * reads the fields. Most visits return false; the CostoType, KmlTypedStuff and KmlExpression
 * overloads return true.
 */
package garvezo.visitors;

import costo.graph.CostoLibrary;
import costo.graph.Spec;
import costo.graph.Variable;
import costo.graph.expressions.ExpressionVisitor;
import costo.graph.expressions.KmlArrayExpression;
import costo.graph.expressions.KmlArrayInitializer;
import costo.graph.expressions.KmlAssignmentExpression;
import costo.graph.expressions.KmlBinOP;
import costo.graph.expressions.KmlCommunication;
import costo.graph.expressions.KmlCompositeExpression;
import costo.graph.expressions.KmlCondition;
import costo.graph.expressions.KmlConstant;
import costo.graph.expressions.KmlExpression;
import costo.graph.expressions.KmlFunction;
import costo.graph.expressions.KmlFunctionCall;
import costo.graph.expressions.KmlIdentifier;
import costo.graph.expressions.KmlIfExpression;
import costo.graph.expressions.KmlLitteralValue;
import costo.graph.expressions.KmlMandatoryCall;
import costo.graph.expressions.KmlNaryOperatorExpression;
import costo.graph.expressions.KmlParOp;
import costo.graph.expressions.KmlPredicate;
import costo.graph.expressions.KmlSignature;
import costo.graph.expressions.KmlTypedStuff;
import costo.graph.expressions.KmlUnaryOp;
import costo.graph.expressions.KmlUnchangedExpression;
import costo.graph.expressions.NavigateExpression;
import costo.graph.types.CostoArray;
import costo.graph.types.CostoBoolean;
import costo.graph.types.CostoEnum;
import costo.graph.types.CostoInteger;
import costo.graph.types.CostoRange;
import costo.graph.types.CostoSet;
import costo.graph.types.CostoType;
import costo.graph.types.StructuredType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * An instance holds the result of the last node it visited. Visiting again overwrites bExp,
 * l_prefix and type, but vars keeps growing. Code that reuses a visitor, such as the first and
 * second visitors in the function-call translation, relies on this.
 */
public class Kml2BExpressionVisitor implements ExpressionVisitor{
	/**
	 * Names are kept in the order they were first seen. The KmlParOp, KmlUnaryOp and KmlPredicate
	 * visits replace this list with their child's list instead of merging into it.
	 */
	public ArrayList<String> vars = new ArrayList<String>();
	
	/* fields containing the translation of expression elements that have been visited */
	public String bExp = "";
	/**
	 * B type text of the last visited node as produced by visitType. It stays "" when the node
	 * sets no type, for example an identifier with a null type on a fresh visitor.
	 */
	public String type = "";
	/**
	 * Only the Variable visit assigns this field.
	 */
	public String value = "";
	public CostoLibrary librairies;
	/* same translation, with identifiers prefixed by "l_" */
	public String l_prefix = "";
	
	public void setLibrairies(CostoLibrary cl){
		librairies = cl;
	}
	
	
	
	@Override
	public boolean visit(KmlArrayExpression expression) {
		// Separate child visitors keep the left part's result from overwriting the index's result.
		// For example, an array a indexed by i, both one-letter identifiers, gives bExp "aa(ii)"
		// and l_prefix "l_aa(l_ii)".
		Kml2BExpressionVisitor leftVisitor = new Kml2BExpressionVisitor();
		Kml2BExpressionVisitor indexVisitor = new Kml2BExpressionVisitor();
		expression.getLeftPart().accept(leftVisitor);
		expression.getIndex().accept(indexVisitor);
		bExp = leftVisitor.bExp+"("+indexVisitor.bExp+")";
		l_prefix = leftVisitor.l_prefix+"("+indexVisitor.l_prefix+")";
		addVars(leftVisitor.vars);
		addVars(indexVisitor.vars);
		return false;
	}

	@Override
	public boolean visit(KmlAssignmentExpression expression) {
		Kml2BExpressionVisitor leftVisitor = new Kml2BExpressionVisitor();
		Kml2BExpressionVisitor rightVisitor =new Kml2BExpressionVisitor();
		expression.getLeftOperand().accept(leftVisitor);
		// Only the left operand's raw value is recorded here. The vars collected by leftVisitor
		// and rightVisitor are not merged into this list.
		addVar(expression.getLeftOperand().getRawValue());
		expression.getRightOperand().accept(rightVisitor);
		// A oneOf call translates to text that starts with " :: ". Plain concatenation therefore
		// gives "xx :: S" rather than an assignment. Any other function call on the right side is
		// joined with " := ".
		if(expression.getRightOperand() instanceof KmlFunctionCall) {
			KmlFunctionCall call = (KmlFunctionCall)expression.getRightOperand();
		if(call.getFunctionName().equals("oneOf")) {
		bExp = leftVisitor.bExp + rightVisitor.bExp;
		l_prefix = leftVisitor.l_prefix+rightVisitor.l_prefix;
		} else {
			bExp = leftVisitor.bExp + " := " + rightVisitor.bExp;
			l_prefix = leftVisitor.l_prefix + " := " + rightVisitor.l_prefix;
		}
		} else {
		// A right side that is not a function call keeps the expression's own operator in bExp.
		// The l_prefix form always uses " := ".
		bExp = leftVisitor.bExp + " " + expression.getOperator() + " " + rightVisitor.bExp;
		l_prefix = leftVisitor.l_prefix + " := " + rightVisitor.l_prefix;
		}
		return false;
	}

	@Override
	public boolean visit(Variable expression) {
		bExp = expression.getName();
		addVar(bExp);
		// One-letter names are doubled, so "x" becomes "xx". The KmlIdentifier visit does the
		// same, so a variable and a reference to it come out with matching text.
		if(bExp.length()==1) {
			bExp = bExp+bExp;
		}
		type = visitType(expression.getCtype());
		value = expression.getValue();
		l_prefix = "l_"+bExp;
		return false;
	}
	/**
	 * Returns the B type text without touching any field. A null type gives "Undefined Type". For
	 * an array, the text of the range type has its square brackets turned into parentheses and is
	 * joined with " --> " to the element type, which a Kml2BVisitor translates. A range with
	 * bounds named 0 and N gives "0..N". A set gives only its element type, because btyping adds
	 * the "<:" for sets. Any type not matched falls back to its name.
	 */
	public String visitType(CostoType ct){
		Kml2BVisitor kmlVisitor = new Kml2BVisitor();
		if(ct!=null){
		if(ct instanceof CostoInteger){
			return "INT";
		} else if (ct instanceof CostoBoolean){
			return "BOOL";
		} else if (ct instanceof CostoArray){
			CostoArray ca = (CostoArray) ct;
			String s = visitType(ca.getRange());
			s = s.replace("[","(");
			s = s.replace("]",")");
			return s+" --> "+kmlVisitor.visitType(ca.getReftype());
		} else if (ct instanceof CostoEnum) {
			CostoEnum ce = (CostoEnum) ct;
			return Spec.listToString(ce.getEnums(),"{",",","}");
		} else if (ct instanceof CostoRange) {
			CostoRange cr = (CostoRange) ct;
			return cr.getBorneInfName()+".."+cr.getBorneSupName();
		} else if (ct instanceof CostoSet) {
			CostoSet cs = (CostoSet) ct;
			return visitType(cs.getReftype());
		} else if (ct instanceof StructuredType) {
			StructuredType structType = (StructuredType) ct;
			String raw = "struct (";
			ArrayList<String> al = new ArrayList<String>();
			al.addAll(structType.getFields().keySet());
			// Fields are sorted so the output does not depend on map order, e.g. fields b and a
			// give "struct (a:INT, b:BOOL)".
			Collections.sort(al);
			Iterator<String> it = al.iterator();
			while(it.hasNext()) {
				String key = it.next();
				raw = raw+key+":"+visitType(structType.getFields().get(key));
				if(it.hasNext()) {
					raw=raw+", ";
				}
			}
			raw=raw+")";
			
			
			return raw;
		} else {
			return ct.getName();
		}
		
		
		}
			return "Undefined Type";
		
		
	}
	
	/**
	 * Uses the same mapping as visitType but stores the text in bExp instead of returning it. A
	 * change to one of the two should be made to both. A null type leaves bExp unchanged.
	 */
	@Override
	public boolean visit(CostoType ct){
		Kml2BVisitor kmlVisitor = new Kml2BVisitor();
		if(ct!=null){
		if(ct instanceof CostoInteger){
			bExp = "INT";
		} else if (ct instanceof CostoBoolean){
			bExp = "BOOL";
		} else if (ct instanceof CostoArray){
			CostoArray ca = (CostoArray) ct;
			String s = visitType(ca.getRange());
			s = s.replace("[","(");
			s = s.replace("]",")");
			bExp = s+" --> "+kmlVisitor.visitType(ca.getReftype());
		} else if (ct instanceof CostoEnum) {
			CostoEnum ce = (CostoEnum) ct;
			bExp = Spec.listToString(ce.getEnums(),"{",",","}");
		} else if (ct instanceof CostoRange) {
			CostoRange cr = (CostoRange) ct;
			bExp = cr.getBorneInfName()+".."+cr.getBorneSupName();
		} else if (ct instanceof CostoSet) {
			CostoSet cs = (CostoSet) ct;
			bExp = visitType(cs.getReftype());
		} else if (ct instanceof StructuredType) {
			StructuredType structType = (StructuredType) ct;
			String raw = "struct (";
			ArrayList<String> al = new ArrayList<String>();
			al.addAll(structType.getFields().keySet());
			Collections.sort(al);
			Iterator<String> it = al.iterator();
			while(it.hasNext()) {
				String key = it.next();
				raw = raw+key+":"+visitType(structType.getFields().get(key));
				if(it.hasNext()) {
					raw=raw+", ";
				}
			}
			raw=raw+")";
			
			
			bExp = raw;
		} else {
			bExp = ct.getName();
		}
		
	}
	return true;
	}

	/**
	 * Builds the typing predicate for a variable on a separate visitor, so this visitor's fields
	 * stay as they were. A set variable s of INT gives "ss <: INT". Any other variable gives the
	 * name, " :" and the type, for example "xx :INT" with no space after the colon.
	 */
	public String btyping(Variable variable) {
		String s = "";
		Kml2BExpressionVisitor visitor = new Kml2BExpressionVisitor();
		visitor.visit(variable);
		if (variable.getCtype() instanceof CostoSet) {
			CostoSet cs = (CostoSet) variable.getCtype();
			s = visitor.bExp+" <: "+visitType(cs.getReftype());
		} else
			s = visitor.bExp+" :"+visitor.type;
		return s;
	}
	
	@Override
	public boolean visit(KmlBinOP expression) {
		Kml2BExpressionVisitor vl = new Kml2BExpressionVisitor();
		Kml2BExpressionVisitor vr = new Kml2BExpressionVisitor();
		expression.getLeftOperand().accept(vl);
		expression.getRightOperand().accept(vr);
		// The KML operators map to B as follows: "and" and "&&" both become "&", "||" becomes
		// "or", "in" becomes ":", "<>" becomes "/=", "implies" becomes "=>" and "equiv" becomes
		// "<=>".
		String op = expression.getOperator();
		if ("implies".equals(op)){
			bExp = vl.bExp + " => "+ vr.bExp;
			l_prefix = vl.l_prefix + " => "+vr.l_prefix;
		}
		else if("equiv".equals(op)){
			bExp = vl.bExp + " <=> "+vr.bExp;
			l_prefix= vl.l_prefix + " <=> "+vr.l_prefix;
		}
		else if ("and".equals(op)){
			bExp = vl.bExp + " & "+vr.bExp;
			l_prefix= vl.l_prefix + " & "+vr.l_prefix;
		}
		else if ("<>".equals(op)){
			bExp = vl.bExp + " /= "+vr.bExp;
			l_prefix= vl.l_prefix + " /= "+vr.l_prefix;
		}
		else if ("in".equals(op)){
			bExp = vl.bExp + " : "+vr.bExp;
			l_prefix= vl.l_prefix + " : "+vr.l_prefix;
			}
		else if ("&&".equals(op)){
			bExp = vl.bExp + " & "+vr.bExp;
			l_prefix= vl.l_prefix + " & "+vr.l_prefix;
		}
		else if("||".equals(op)){
			bExp = vl.bExp + " or "+vr.bExp;
			l_prefix= vl.l_prefix + " or "+vr.l_prefix;
		}
		else if ("=".equals(op) && expression.getRightOperand().getType() instanceof CostoBoolean && expression.getRightOperand() instanceof KmlBinOP
				&& expression.getLeftOperand() instanceof KmlIdentifier){
			bExp = vl.bExp + " = bool("+vr.bExp+")";
			l_prefix = vl.l_prefix + " = bool("+vr.l_prefix+")";
		}
		else{
			// Any operator not listed above is copied as it stands between the two operands, for
			// example "+" or "<".
			bExp = vl.bExp+" "+op+" "+vr.bExp;
			l_prefix = vl.l_prefix+" "+op+" "+vr.l_prefix;
		}
		addVars(vl.vars);
		addVars(vr.vars); 
		type = visitType(expression.getType());
		return false;
	}

	/**
	 * This visit and the other visits that only return false write no field, so bExp stays at its
	 * earlier value, which is "" on a fresh visitor.
	 */
	@Override
	public boolean visit(KmlCommunication expression) {
		return false;
	}
	@Override
	public boolean visit(KmlCompositeExpression expression) {
		return false;
	}

	@Override
	public boolean visit(KmlArrayInitializer expression) {
		return false;
	}

	@Override
	public boolean visit(KmlCondition expression) {
		// The wrapped expression is visited by this same instance, so its results land directly in
		// this visitor's fields.
		expression.getExpression().accept(this);
		return false;
	}

	@Override
	public boolean visit(KmlConstant expression) {
		bExp = expression.getRawValue();
		// The comparison is by identity against the shared boolean instance. A boolean constant
		// such as "true" becomes "TRUE", and constants never receive the "l_" prefix.
		if(expression.getType()==CostoBoolean.instance) {
			bExp = bExp.toUpperCase();
		}
		l_prefix = bExp;
		type = visitType(expression.getType());
		return false;
	}

	@Override
	public boolean visit(KmlFunctionCall expression) {
		// Operands are renamed on a deep copy, so the original tree keeps its names for bExp while
		// the copy supplies the text for l_prefix.
		KmlFunctionCall f = (KmlFunctionCall) expression.deepCopy();
		Kml2BExpressionVisitor first = new Kml2BExpressionVisitor();
		Kml2BExpressionVisitor second = new Kml2BExpressionVisitor();
		type = visitType(expression.getType());
		// A call with no operands skips every branch that depends on its name. Only arrayInit is
		// checked outside this block.
		if(expression.getOperands().isEmpty() || expression.getOperands()==null) {
		} else {
			// the copy gets "l_"-prefixed identifiers, used to build l_prefix
			for(KmlExpression op : f.getOperands()) {
				if(op instanceof KmlIdentifier) {
					op.setRawValue("l_"+op.getRawValue());
				}
			}
		// The operands are declared as KmlExpression, so first.visit resolves to the generic
		// KmlExpression overload. That overload uses each raw value as it stands, without doubling
		// it. The copy's identifiers already carry "l_", so the same calls on f's operands give
		// the prefixed text. After each operand is visited, its translated text is added to vars.
		for(KmlExpression operand : expression.getOperands()) {
			first.visit(operand);
			addVar(first.bExp);
		}
		
		// For a function whose name starts with "old", l_prefix is set equal to bExp, so the
		// operand keeps its plain name in both forms.
		if(expression.getFunctionName().startsWith("old")) {
			first.visit(expression.getOperands().get(0));
			bExp = first.bExp;
			l_prefix = bExp;
		}
		
		// Each branch visits the original operands first to build bExp and then the copy's
		// operands to build l_prefix. bExp must be assigned before the second pair of visits
		// overwrites first and second. For example, union(ab, cd) gives "ab \/ cd" and "l_ab \/
		// l_cd".
		if(expression.getFunctionName().equals("union")) {
			first.visit(expression.getOperands().get(0));
			second.visit(expression.getOperands().get(1));
			bExp = first.bExp + " \\/ " + second.bExp;
			first.visit(f.getOperands().get(0));
			second.visit(f.getOperands().get(1));
			l_prefix = first.l_prefix + " \\/ " + second.l_prefix;
		}
		if(expression.getFunctionName().equals("intersection")) {
			first.visit(expression.getOperands().get(0));
			second.visit(expression.getOperands().get(1));
			bExp = first.bExp + " /\\ " + second.bExp;
			first.visit(f.getOperands().get(0));
			second.visit(f.getOperands().get(1));
			l_prefix = first.l_prefix + " /\\ " + second.l_prefix;
		}
		if(expression.getFunctionName().equals("isEmpty")) {
			first.visit(expression.getOperands().get(0));
			bExp = "bool ("+first.bExp+" = {})";
			second.visit(f.getOperands().get(0));
			l_prefix = "bool ("+second.l_prefix+" = {})";
		}
		if(expression.getFunctionName().equals("notEmpty")) {
			first.visit(expression.getOperands().get(0));
			bExp = first.bExp+" /= {}";
			second.visit(f.getOperands().get(0));
			l_prefix = second.l_prefix+" /= {}";
		}
		if(expression.getFunctionName().equals("size")) {
			first.visit(expression.getOperands().get(0));
			bExp = "card ("+first.bExp+") ";
			second.visit(f.getOperands().get(0));
			l_prefix = "card ("+second.l_prefix+") ";
		}
		// The arguments are swapped so that the element comes first. For example, excludes(s, e)
		// gives "e /: s"; includes and notIn below swap their arguments the same way.
		if(expression.getFunctionName().equals("excludes")){
			first.visit(expression.getOperands().get(0));
			second.visit(expression.getOperands().get(1));
			bExp = second.bExp + " /: "+first.bExp;
			first.visit(f.getOperands().get(0));
			second.visit(f.getOperands().get(1));
			l_prefix = second.l_prefix + " /: "+first.l_prefix;
		}
		if(expression.getFunctionName().equals("excludesAll")){
			first.visit(expression.getOperands().get(0));
			second.visit(expression.getOperands().get(1));
			bExp = first.bExp + " /\\ "+second.bExp+" = {}";
			first.visit(f.getOperands().get(0));
			second.visit(f.getOperands().get(1));
			l_prefix = first.l_prefix + " /\\ "+second.l_prefix+" = {}";
		}
		// The element is removed as a singleton set: excluding(s, e) gives "s - {e}". The add and
		// including branches build the matching union "s \/ {e}".
		if(expression.getFunctionName().equals("excluding")){
			first.visit(expression.getOperands().get(0));
			second.visit(expression.getOperands().get(1));
			bExp = first.bExp + " - {"+second.bExp+"}";
			first.visit(f.getOperands().get(0));
			second.visit(f.getOperands().get(1));
			l_prefix = first.l_prefix + " - {"+second.l_prefix+"}";
		}
		if(expression.getFunctionName().equals("add")){
			first.visit(expression.getOperands().get(0));
			second.visit(expression.getOperands().get(1));
			bExp = first.bExp + " \\/ {"+second.bExp+"}";
			first.visit(f.getOperands().get(0));
			second.visit(f.getOperands().get(1));
			l_prefix = first.l_prefix + " \\/ {"+second.l_prefix+"}";
		}
		if(expression.getFunctionName().equals("includes")){
			first.visit(expression.getOperands().get(0));
			second.visit(expression.getOperands().get(1));
			bExp = second.bExp + " : "+first.bExp;
			first.visit(f.getOperands().get(0));
			second.visit(f.getOperands().get(1));
			l_prefix = second.l_prefix + " : "+first.l_prefix;
		}
		if(expression.getFunctionName().equals("includesAll")){
			first.visit(expression.getOperands().get(0));
			second.visit(expression.getOperands().get(1));
			// includesAll(s, t) becomes "t <: s". excludesAll below gives "s /\\ t = {}".
			bExp = second.bExp + " <: "+first.bExp;
			first.visit(f.getOperands().get(0));
			second.visit(f.getOperands().get(1));
			l_prefix = second.l_prefix + " <: "+first.l_prefix;
		}
		if(expression.getFunctionName().equals("including")){
			first.visit(expression.getOperands().get(0));
			second.visit(expression.getOperands().get(1));
			bExp = first.bExp + " \\/ {"+second.bExp+"}";
			first.visit(f.getOperands().get(0));
			second.visit(f.getOperands().get(1));
			l_prefix = first.l_prefix + " \\/ {"+second.l_prefix+"}";
		}
		if(expression.getFunctionName().equals("count")){
			first.visit(expression.getOperands().get(0));
			second.visit(expression.getOperands().get(1));
			bExp = "TODO";
			first.visit(f.getOperands().get(0));
			second.visit(f.getOperands().get(1));
			l_prefix = "TODO";
		}
		if(expression.getFunctionName().equals("singleton")){
			first.visit(expression.getOperands().get(0));
			bExp =  "{"+first.bExp+"}";
			second.visit(f.getOperands().get(0));
			l_prefix =  "{"+second.l_prefix+"}";
		}
		// Unlike includes, KWin keeps the argument order, so KWin(e, s) gives "e : s".
		if(expression.getFunctionName().equals("KWin")){
			first.visit(expression.getOperands().get(0));
			second.visit(expression.getOperands().get(1));
			bExp = first.bExp + " : "+second.bExp;
			first.visit(f.getOperands().get(0));
			second.visit(f.getOperands().get(1));
			l_prefix = first.l_prefix + " : "+second.l_prefix;
		}
		if(expression.getFunctionName().equals("notIn")){
			first.visit(expression.getOperands().get(0));
			second.visit(expression.getOperands().get(1));
			bExp = second.bExp + " /: "+first.bExp;
			first.visit(f.getOperands().get(0));
			second.visit(f.getOperands().get(1));
			l_prefix = second.l_prefix + " /: "+first.l_prefix;
		}
		
		// Produces only the right half of a becomes-member-of substitution. The assignment visit
		// prepends the target to it. l_prefix is set equal to bExp, so the operand gets no prefix.
		if(expression.getFunctionName().equals("oneOf")){
			first.visit(expression.getOperands().get(0));
			bExp =  " :: "+first.bExp;
			l_prefix = bExp;
		}
		// Set difference in argument order: differ(a, b) gives "a - b".
		if(expression.getFunctionName().equals("differ")){
			first.visit(expression.getOperands().get(0));
			second.visit(expression.getOperands().get(1));
			bExp =  first.bExp+" - "+second.bExp;
			first.visit(f.getOperands().get(0));
			second.visit(f.getOperands().get(1));
			l_prefix =  first.l_prefix+" - "+second.l_prefix;
		}
		
		if(expression.getFunctionName().equals("asArray")){
			first.visit(expression.getOperands().get(0));
			// Example: asArray(s) gives "0..card(ss)-1 --> ss", and type becomes "INT --> ss".
			bExp =  "0..card("+first.bExp+")-1"+" --> "+first.bExp;
			second.visit(f.getOperands().get(0));
			l_prefix =  "0..card("+second.l_prefix+")-1"+" --> "+second.l_prefix;
			type = "INT --> "+first.bExp;
		}
		
		}
		// The first operand must have an array type, or the cast fails with a ClassCastException.
		// The result is the product of the index range with a singleton, so every index maps to
		// the value. For example, bounds 0 and N with value 0 give "(0..N) * {0}". l_prefix is a
		// copy of bExp.
		if(expression.getFunctionName().equals("arrayInit")) {
			KmlExpression exp = expression.getOperands().get(0);
			CostoArray ca = (CostoArray) exp.getType();
			first.visit(expression.getOperands().get(0));
			second.visit(expression.getOperands().get(1));
			bExp = "("+ca.getRange().getBorneInfName()+".."+ca.getRange().getBorneSupName()+")"+" * {"+second.bExp+"}";
			l_prefix = bExp;
		}
		return false;
	}

	@Override
	public boolean visit(KmlIdentifier expression) {
		bExp = expression.getRawValue();
		// The name is doubled before the "l_" prefix is added, so "x" gives "xx" and "l_xx".
		if(bExp.length()==1) {
			bExp = bExp+bExp;
		}
		l_prefix = "l_"+bExp;
		// emptySet stands for the B empty set "{}" in both forms and is not recorded in vars.
		if(expression.getRawValue().equals("emptySet")) {
			bExp = "{}";
			l_prefix = "{}";
		} else {
			addVar(bExp);
		}
		// With a null type, the type field keeps whatever value it held before.
		if(expression.getType()!=null) {
			type = visitType(expression.getType());
		}
		
		
		return false;
	}

	@Override
	public boolean visit(KmlIfExpression expression) {
		return false;
	}

	@Override
	public boolean visit(KmlLitteralValue expression) {
		return false;
	}

	@Override
	public boolean visit(KmlMandatoryCall expression) {
		return false;
	}

	@Override
	public boolean visit(KmlNaryOperatorExpression expression) {
		return false;
	}

	@Override
	public boolean visit(KmlParOp expression) {
		Kml2BExpressionVisitor operandVisitor = new Kml2BExpressionVisitor();
		expression.getOperand().accept(operandVisitor);
		// The operand's text is wrapped in the expression's own start and end strings, for example
		// "(" and ")".
		bExp = expression.getStart()+operandVisitor.bExp+expression.getEnd();
		l_prefix = expression.getStart()+operandVisitor.l_prefix+expression.getEnd();
		type = visitType(expression.getType());
		// The child's list replaces vars instead of being merged into it, so names recorded
		// earlier on this instance are dropped.
		vars = operandVisitor.vars;
		return false;
	}

	@Override
	public boolean visit(KmlPredicate expression) {
		bExp = "";
		l_prefix = "";
		Kml2BExpressionVisitor exprVisitor = new Kml2BExpressionVisitor(); 
		Kml2BExpressionVisitor copyVisitor = new Kml2BExpressionVisitor();
		// Quantified variables are typed twice. typings gets the predicates built before the rename
		// and l_typings the ones built after it, and only the copy p is renamed. For example, a
		// universal x of INT yields "xx :INT" in typings and "l_xx :INT" in l_typings, then " & "
		// joins the list to the body. The quantifiers list the names as the typings and the body
		// write them: "xx", "l_xx".
		KmlPredicate p  = (KmlPredicate)expression.deepCopy();
		ArrayList<String> typings = new ArrayList<String>();
		ArrayList<String> l_typings = new ArrayList<String>();
		ArrayList<String> existentials = new ArrayList<String>();
		ArrayList<String> l_existentials = new ArrayList<String>();
		ArrayList<String> universals = new ArrayList<String>();
		ArrayList<String> l_universals = new ArrayList<String>();
		// Each bound variable is typed under its original name before it is renamed on the copy,
		// and again after. The original typing goes into typings and the renamed one into
		// l_typings.
		if(p.getExistentials()!=null) {
			for(Variable variable : p.getExistentials().values()) {		
				typings.add(btyping(variable));
				Kml2BExpressionVisitor nameVisitor = new Kml2BExpressionVisitor();
				nameVisitor.visit(variable);
				existentials.add(nameVisitor.bExp);
				l_existentials.add(nameVisitor.l_prefix);
				variable.setName(nameVisitor.l_prefix);
				l_typings.add(btyping(variable));
				}
		}
		
		if(p.getUniversals()!=null) {
			for(Variable variable : p.getUniversals().values()) {
				typings.add(btyping(variable));
				Kml2BExpressionVisitor nameVisitor = new Kml2BExpressionVisitor();
				nameVisitor.visit(variable);
				universals.add(nameVisitor.bExp);
				l_universals.add(nameVisitor.l_prefix);
				variable.setName(nameVisitor.l_prefix);
				l_typings.add(btyping(variable));
				}
		}
		
		// Universals are written first with "! " and existentials after them with " # ". The " . "
		// separator is added only when at least one of the two maps exists.
		if(expression.getUniversals()!=null) {
			bExp = bExp+Spec.listToString(universals,"! ",";","");
			l_prefix = l_prefix+Spec.listToString(l_universals,"! ",";","");
		}
		if(expression.getExistentials()!=null) {
			bExp = bExp+" "+Spec.listToString(existentials," # ",";","");
			l_prefix = l_prefix+" "+Spec.listToString(l_existentials," # ",";","");
		}
		if(expression.getExistentials() != null || expression.getUniversals()!= null) {
			bExp = bExp+" . ";
			l_prefix = l_prefix+".";
		}
		
		// The body is translated twice: the original gives bExp and the renamed copy gives
		// l_prefix.
		expression.getExpression().accept(exprVisitor);
		p.getExpression().accept(copyVisitor);
		if(bExp!="") {
			bExp = bExp+"("+Spec.listToString(typings,""," & "," & ")+exprVisitor.bExp+")";
			l_prefix = l_prefix+"("+Spec.listToString(l_typings,""," & "," & ")+copyVisitor.l_prefix+")";
			} else {
				// Without quantifiers the body is returned bare, with no typing conjunction.
				bExp = exprVisitor.bExp;
				p.getExpression().accept(copyVisitor);
				l_prefix = copyVisitor.l_prefix;
			}
		// vars is replaced with the body's list. The lists from the name visitors are not merged.
		vars = exprVisitor.vars;
		type = visitType(expression.getType());
		return false;
	}

	@Override
	public boolean visit(KmlSignature expression) {
		return false;
	}

	@Override
	public boolean visit(KmlFunction expression) {
		return false;
	}

	@Override
	public boolean visit(KmlTypedStuff expression) {
		// Booleans are uppercased and are not recorded in vars. Any other raw value is recorded
		// and used unchanged in both forms.
		bExp = expression.getRawValue();
		if(expression.getType() == CostoBoolean.instance) {
			bExp = bExp.toUpperCase();
		} else {
			addVar(bExp);
		}
		l_prefix = bExp;
		type = visitType(expression.getType());
		if(expression instanceof KmlUnchangedExpression) {
			KmlUnchangedExpression exp = (KmlUnchangedExpression) expression;
			ArrayList<String> al = new ArrayList<String>();
			// The joined text is rebuilt after each variable, so it ends up listing all of them,
			// for example "l_a = a & l_b = b". An empty variable list leaves the raw value in
			// place.
			for(KmlIdentifier op : exp.getVariables()) {
				al.add("l_"+op.getRawValue()+" = "+op.getRawValue());
				bExp = Spec.listToString(al,"",	" & ", "");
				l_prefix = bExp;
			}
		}
		if(expression instanceof KmlFunctionCall) {
			// For a call named old, the raw value is restored in both forms, undoing any rewrite
			// made above.
			if(((KmlFunctionCall)expression).getFunctionName().equals("old")) {
				bExp = expression.getRawValue();
				l_prefix = bExp;
			}
		}
		return true;
	}

	@Override
	public boolean visit(KmlUnchangedExpression expression) {
		ArrayList<String> al = new ArrayList<String>();
		// Writes a substitution with ":=" that keeps each variable's value, for example "l_a := a
		// & l_b := b". Names here are neither doubled nor recorded in vars. An empty list leaves
		// bExp and l_prefix unchanged.
		for(KmlIdentifier op : expression.getVariables()) {
			al.add("l_"+op.getRawValue()+" := "+op.getRawValue());
			bExp = Spec.listToString(al,"",	" & ", "");
			l_prefix = bExp;
		}
		return false;
	}

	@Override
	public boolean visit(KmlUnaryOp expression) {
		Kml2BExpressionVisitor operandVisitor = new Kml2BExpressionVisitor();
		expression.getOperand().accept(operandVisitor);
		String op = expression.getOpname();
		// old takes the operand's bExp for both forms, so the old value carries no "l_" prefix.
		if("old".equals(op)) {
			bExp = operandVisitor.bExp;
			l_prefix = operandVisitor.bExp;
		}
		else if("not".equals(op)){
			bExp = " not ("+operandVisitor.bExp+")";
			l_prefix = " not ("+operandVisitor.l_prefix+")";
		}
		else if ("~".equals(op)){
			bExp = " not ("+operandVisitor.bExp+")";
			l_prefix = " not ("+operandVisitor.l_prefix+")";
		}
		else{
			// A null operator name becomes "", so the operand is simply wrapped as " (x)".
			if(op==null){
				op="";
			}
			bExp = op+" ("+operandVisitor.bExp+")";
			l_prefix = op+" ("+operandVisitor.l_prefix+")";
		}
		type = visitType(expression.getType());
		vars = operandVisitor.vars;
		return false;
	}
	
	/**
	 * A linear contains check keeps the first occurrence and its position. Repeated names are
	 * skipped.
	 */
	public void addVar(String s){
		if(!vars.contains(s)){
			vars.add(s);
		}
	}
	
	/**
	 * Merges another visitor's names in order, using the same duplicate rule.
	 */
	public void addVars(ArrayList<String> al){
		Iterator<String> iter = al.iterator();
		while(iter.hasNext()){
			addVar(iter.next());
		}
	}




	@Override
	public boolean visit(NavigateExpression expression) {
		return false;
	}

	/* generic fallback: function calls are dispatched, anything else is translated from its raw value */
	public boolean visit(KmlExpression expression) {
		// This overload is chosen only when the argument's static type is KmlExpression, as in the
		// function-call translation. Identifiers that reach it are neither doubled nor prefixed,
		// and l_prefix ends up equal to bExp.
		if(expression instanceof KmlFunctionCall) {
			visit((KmlFunctionCall)expression);
		} else {
			bExp = expression.getRawValue();
			// As with constants, booleans are uppercased and left out of vars. For example, a raw
			// "false" gives "FALSE", while a raw "count" gives "count" and is recorded.
			if(expression.getType()==CostoBoolean.instance) {
				bExp = bExp.toUpperCase();
			} else {
				addVar(bExp);
			}
			l_prefix = bExp;
			type = visitType(expression.getType());
		}
		return true;
	}




}
