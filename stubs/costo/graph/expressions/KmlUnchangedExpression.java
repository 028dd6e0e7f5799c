// Stand-in for the host toolset's unchanged(...) expression: the variables that keep their values.
package costo.graph.expressions;

import java.util.ArrayList;
import java.util.Arrays;

public class KmlUnchangedExpression extends KmlExpression {
	private ArrayList<KmlIdentifier> variables = new ArrayList<KmlIdentifier>();

	public KmlUnchangedExpression(KmlIdentifier... variables) {
		super("unchanged" + Arrays.toString(variables).replace('[', '(').replace(']', ')'));
		this.variables.addAll(Arrays.asList(variables));
	}

	public ArrayList<KmlIdentifier> getVariables() {return variables;}

	@Override
	public boolean accept(ExpressionVisitor visitor) {return visitor.visit(this);}
}
