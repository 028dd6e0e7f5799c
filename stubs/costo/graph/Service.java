// Stand-in for the host toolset's service: parameters, pre- and postconditions, result type, own state and observable part.
package costo.graph;

import costo.graph.expressions.KmlAssignmentExpression;
import costo.graph.expressions.KmlPredicate;
import costo.graph.types.CostoType;
import costo.graph.visitors.KmlElementAbstractVisitor;

import java.util.HashMap;

public class Service {
	private String name;
	private boolean provided;
	private Service obs;
	/** A type with a null name: no result. */
	private CostoType returnCostoType = new CostoType();
	private HashMap<String,Variable> parametersMap = new HashMap<String,Variable>();
	private HashMap<String,KmlPredicate> preMap = new HashMap<String,KmlPredicate>();
	private HashMap<String,KmlPredicate> postMap = new HashMap<String,KmlPredicate>();
	private HashMap<String,Variable> constants = new HashMap<String,Variable>();
	private HashMap<String,Variable> variables = new HashMap<String,Variable>();
	private HashMap<String,KmlPredicate> invMap = new HashMap<String,KmlPredicate>();
	private HashMap<String,KmlAssignmentExpression> initializations = new HashMap<String,KmlAssignmentExpression>();

	public Service(String name, boolean provided) {
		this.name = name;
		this.provided = provided;
	}

	public String getName() {return name;}
	public boolean isProvided() {return provided;}
	public void setProvided(boolean provided) {this.provided = provided;}
	public boolean isRequired() {return !provided;}
	/** The observable part of this service. */
	public Service getObs() {return obs;}
	public void setObs(Service obs) {this.obs = obs;}
	public CostoType getReturnCostoType() {return returnCostoType;}
	public void setReturnCostoType(CostoType returnCostoType) {this.returnCostoType = returnCostoType;}
	public HashMap<String,Variable> getParametersMap() {return parametersMap;}
	public HashMap<String,KmlPredicate> getPreMap() {return preMap;}
	public void setPreMap(HashMap<String,KmlPredicate> preMap) {this.preMap = preMap;}
	public HashMap<String,KmlPredicate> getPostMap() {return postMap;}
	public void setPostMap(HashMap<String,KmlPredicate> postMap) {this.postMap = postMap;}
	public HashMap<String,Variable> getConstants() {return constants;}
	public HashMap<String,Variable> getVariables() {return variables;}
	public HashMap<String,KmlPredicate> getInvMap() {return invMap;}
	public HashMap<String,KmlAssignmentExpression> getInitializations() {return initializations;}

	public boolean accept(KmlElementAbstractVisitor visitor) {return visitor.visit(this);}
}
