// Stand-in for the host toolset's visitor of KML expressions: one visit for each kind.
package costo.graph.expressions;

import costo.graph.Variable;
import costo.graph.types.CostoType;

public interface ExpressionVisitor {
	boolean visit(KmlTypedStuff expression);
	boolean visit(KmlArrayExpression expression);
	boolean visit(KmlAssignmentExpression expression);
	boolean visit(Variable expression);
	boolean visit(CostoType ct);
	boolean visit(KmlBinOP expression);
	boolean visit(KmlCommunication expression);
	boolean visit(KmlCompositeExpression expression);
	boolean visit(KmlArrayInitializer expression);
	boolean visit(KmlCondition expression);
	boolean visit(KmlConstant expression);
	boolean visit(KmlFunctionCall expression);
	boolean visit(KmlIdentifier expression);
	boolean visit(KmlIfExpression expression);
	boolean visit(KmlLitteralValue expression);
	boolean visit(KmlMandatoryCall expression);
	boolean visit(KmlNaryOperatorExpression expression);
	boolean visit(KmlParOp expression);
	boolean visit(KmlPredicate expression);
	boolean visit(KmlSignature expression);
	boolean visit(KmlFunction expression);
	boolean visit(KmlUnchangedExpression expression);
	boolean visit(KmlUnaryOp expression);
	boolean visit(NavigateExpression expression);
}
