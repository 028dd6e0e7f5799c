// Stand-in for the host toolset's base visitor of model elements: every visit accepts and goes on.
package costo.graph.visitors;

import costo.graph.Component;
import costo.graph.ComponentInterface;
import costo.graph.Composition;
import costo.graph.CostoLibrary;
import costo.graph.LTS;
import costo.graph.Service;
import costo.graph.ServiceInterface;
import costo.graph.types.CostoTypeSpace;

import java.util.ArrayList;
import java.util.Map;

public abstract class KmlElementAbstractVisitor {
	public boolean visit(Component comp) {return true;}
	public boolean visit(ArrayList<CostoLibrary> libraries) {return true;}
	public boolean visit(CostoLibrary library) {return true;}
	public boolean visit(CostoTypeSpace typeSpace) {return true;}
	public boolean visit(Map<String,?> elements) {return true;}
	public boolean visit(ComponentInterface cint) {return true;}
	public boolean visit(Service srv) {return true;}
	public boolean visit(Composition composi) {return true;}
	public boolean visit(ServiceInterface sint) {return true;}
	public boolean visit(LTS lts) {return true;}
}
