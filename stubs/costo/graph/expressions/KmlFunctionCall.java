// Stand-in for the host toolset's call of a KML function (old, union, includes, ...) on operands.
package costo.graph.expressions;

import java.util.ArrayList;
import java.util.Arrays;

public class KmlFunctionCall extends KmlExpression {
	private String functionName;
	private ArrayList<KmlExpression> operands = new ArrayList<KmlExpression>();

	public KmlFunctionCall() {}

	public KmlFunctionCall(String functionName, KmlExpression... operands) {
		super(functionName + Arrays.toString(operands).replace('[', '(').replace(']', ')'));
		this.functionName = functionName;
		this.operands.addAll(Arrays.asList(operands));
	}

	public String getFunctionName() {return functionName;}
	public ArrayList<KmlExpression> getOperands() {return operands;}

	@Override
	public boolean accept(ExpressionVisitor visitor) {return visitor.visit(this);}

	@Override
	public KmlExpression deepCopy() {
		KmlFunctionCall copy = (KmlFunctionCall) super.deepCopy();
		copy.operands = new ArrayList<KmlExpression>();
		for (KmlExpression operand : operands) {
			copy.operands.add(operand.deepCopy());
		}
		return copy;
	}
}
