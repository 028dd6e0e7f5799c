// Stand-in for the host toolset's component: its types, constants, variables, invariant, initialisation and services.
package costo.graph;

import costo.graph.expressions.KmlAssignmentExpression;
import costo.graph.expressions.KmlPredicate;
import costo.graph.types.CostoTypeSpace;
import costo.graph.visitors.KmlElementAbstractVisitor;

import java.util.ArrayList;
import java.util.HashMap;

public class Component extends KmlElement {
	private String name;
	private String filePath;
	private Composition composition;
	private Component obs;
	private ArrayList<CostoLibrary> libraries = new ArrayList<CostoLibrary>();
	private CostoTypeSpace typeSpace = new CostoTypeSpace();
	private HashMap<String,Variable> constants = new HashMap<String,Variable>();
	private HashMap<String,Variable> variables = new HashMap<String,Variable>();
	private HashMap<String,KmlAssignmentExpression> initialization = new HashMap<String,KmlAssignmentExpression>();
	private HashMap<String,KmlPredicate> invariant = new HashMap<String,KmlPredicate>();
	private HashMap<String,Service> servicesMap = new HashMap<String,Service>();

	public Component(String name) {this.name = name;}

	public String getName() {return name;}
	public String getFilePath() {return filePath;}
	public void setFilePath(String filePath) {this.filePath = filePath;}
	public Composition getComposition() {return composition;}
	public void setComposition(Composition composition) {this.composition = composition;}
	/** The observable part of this component. */
	public Component getObs() {return obs;}
	public void setObs(Component obs) {this.obs = obs;}
	public ArrayList<CostoLibrary> getLibraries() {return libraries;}
	public CostoTypeSpace getTypeSpace() {return typeSpace;}
	public HashMap<String,Variable> getConstants() {return constants;}
	public void setConstants(HashMap<String,Variable> constants) {this.constants = constants;}
	public HashMap<String,Variable> getVariables() {return variables;}
	public void setVariables(HashMap<String,Variable> variables) {this.variables = variables;}
	public HashMap<String,KmlAssignmentExpression> getInitialization() {return initialization;}
	public void setInitialization(HashMap<String,KmlAssignmentExpression> initialization) {this.initialization = initialization;}
	public HashMap<String,KmlPredicate> getInvariant() {return invariant;}
	public void setInvariant(HashMap<String,KmlPredicate> invariant) {this.invariant = invariant;}
	public HashMap<String,Service> getServicesMap() {return servicesMap;}

	public void addService(Service service) {servicesMap.put(service.getName(), service);}

	public boolean accept(KmlElementAbstractVisitor visitor) {return visitor.visit(this);}
}
