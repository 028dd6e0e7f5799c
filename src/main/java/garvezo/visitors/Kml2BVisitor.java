/*
 * Translates a KML component model into the text clauses of a B machine. Each visit method appends
 * B fragments to one string list per clause, and visit(Component) joins each list with the
 * separator that clause needs and stores the result on a fresh Machine. Libraries, type spaces and
 * constants are visited before their lists are joined. Set and array types also add variables,
 * invariants and initialisations, so the order of steps in visit(Component) decides which
 * fragments reach each clause. Services become operations through visit(Service), which reads the
 * component variables stored in varcomp, and two helpers build a standalone component from a
 * single service.
 */
package garvezo.visitors;

import costo.graph.Assembly;
import costo.graph.Component;
import costo.graph.ComponentInterface;
import costo.graph.ComponentVariable;
import costo.graph.Composition;
import costo.graph.CostoLibrary;
import costo.graph.LTS;
import costo.graph.Link;
import costo.graph.Service;
import costo.graph.ServiceInterface;
import costo.graph.Spec;
import costo.graph.Variable;
import costo.graph.expressions.KmlAssignmentExpression;
import costo.graph.expressions.KmlExpression;
import costo.graph.expressions.KmlPredicate;
import costo.graph.types.CostoArray;
import costo.graph.types.CostoBoolean;
import costo.graph.types.CostoEnum;
import costo.graph.types.CostoInteger;
import costo.graph.types.CostoRange;
import costo.graph.types.CostoSet;
import costo.graph.types.CostoType;
import costo.graph.types.CostoTypeSpace;
import costo.graph.visitors.KmlElementAbstractVisitor;

import garvezo.Machine;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The clause lists are instance fields that no method here clears, so fragments from earlier
 * visits on the same instance remain in later output.
 */
public class Kml2BVisitor extends KmlElementAbstractVisitor {
	private Machine mch=new Machine("");
	private Machine mch_cxt=new Machine("");
	public CostoLibrary librairies;
	
	public Machine getMch() {return mch;}
	public void setMch(Machine mch) {this.mch = mch;}
	public Machine getMch_cxt() {return mch_cxt;}
	public void setMch_cxt(Machine mch_cxt) {this.mch_cxt = mch_cxt;}
	
	/**
	 * One indentation step of five spaces; nested B blocks repeat it, for example tab+tab before
	 * ANY and tab+tab+tab for its entries.
	 */
	public String tab="     ";
	/**
	 * Component variables by name, set by visit(HashMap,HashMap) and looked up by visit(Service)
	 * to decide which post-condition names get a local l_ copy.
	 */
	public HashMap<String,Variable> varcomp;
	public CostoLibrary lib;
	
	/**
	 * One list per B clause; each entry is a single fragment, later joined by Spec.listToString.
	 */
	ArrayList<String> sets=new ArrayList<String>();
	ArrayList<String> definitions=new ArrayList<String>();
	ArrayList<String> variables=new ArrayList<String>();
	ArrayList<String> constants=new ArrayList<String>();
	ArrayList<String> properties=new ArrayList<String>();
	ArrayList<String> invariant=new ArrayList<String>();
	ArrayList<String> initialisation=new ArrayList<String>();
	ArrayList<String> operations=new ArrayList<String>();
	
	
	/**
	 * visit(Component) replaces mch with a new Machine, so the machine passed here is kept only
	 * until a component is visited.
	 */
	public Kml2BVisitor(Machine m, CostoLibrary cl){mch=m;librairies=cl;}
	
	public Kml2BVisitor() {}
	
	public boolean visit(Component comp) {
		System.out.println("visit comp: "+comp.getName());
		// Example: for "add_ref_sum", lastIndexOf("_ref_")+5 skips the marker and gives "sum", so
		// the machine refines "req_sum"; a non-refining machine instead gets a String set.
		mch=new Machine(comp.getName());		
		if(comp.getName().contains("_ref_")){ 
			String ref=comp.getName().substring(comp.getName().lastIndexOf("_ref_")+5); 
			mch.setRefine(true);
			if(ref!=null){mch.setRefines("req_"+ref);}
		}else{sets.add("String");}
		// Libraries, types and constants must run before sets, definitions, constants and
		// properties are joined, because they fill those lists.
		visit(comp.getLibraries());
		visit(comp.getTypeSpace());			
		visitConst(comp.getConstants());		
		mch.setSets(Spec.listToString(sets,"", " ;\n" + tab,""));
		mch.setDefinitions(Spec.listToString(definitions,"", " ,\n" + tab,""));
		mch.setConstants(Spec.listToString(constants,"", " ,\n" + tab,""));
		mch.setProperties(Spec.listToString(properties,"", " &\n" + tab,""));
		// Runs after the type space, so variables that set and array types introduced come first
		// in VARIABLES; the same holds for the initialisation and invariant fragments.
		visitVar(comp.getVariables());
		mch.setVariables(Spec.listToString(variables,"", " ,\n" + tab, ""));
		visitinit(comp.getInitialization());
		mch.setInitialization(Spec.listToString(initialisation,"", " ||\n" + tab, ""));
		visitinv(comp.getInvariant());
		mch.setInvariant(Spec.listToString(invariant,"", " &\n" + tab, ""));			    
		// Services come last, and varcomp is set to this component's variables before any service
		// is translated.
		visit(comp.getServicesMap(),comp.getVariables());
		mch.setOperations(Spec.listToString(operations,"", " ;\n", ""));					
		return false;
	}

	public boolean visit(ArrayList<CostoLibrary> cls) {
		if (cls != null){
			for (CostoLibrary  cl: cls) {
				visit(cl);
			}
		}
		return super.visit(cls);
	}
	@Override
	public boolean visit(CostoLibrary cl) {
		if(cl!=null){
			// Wraps the library's type map in a fresh type space, so its enums, ranges, sets and
			// arrays land in this machine's lists.
			CostoTypeSpace cts=new CostoTypeSpace();
			cts.setTypeMap(cl.getTypes());
			visit(cts);
			visitConst(cl.getConstants());
			}
		return super.visit(cl);
	}
	
	/**
	 * Integers map to INT and booleans to BOOL, and a set type resolves recursively to its element
	 * type, so a set of booleans gives BOOL; any other type uses its own name.
	 */
	public String visitType(CostoType ct) {
		if (ct instanceof CostoInteger){return "INT";}
		else if(ct instanceof CostoBoolean){return"BOOL";}
		else if(ct instanceof CostoSet){return visitType(((CostoSet) ct).getReftype());}
		else{return ct.getName();}
	}
	@Override
	public boolean visit(CostoTypeSpace costotype) {
		for (CostoType ct: costotype.getTypeMap().values()) {
			// Enums become SETS entries "Name = {a,b}" and ranges become DEFINITIONS "Name ==
			// low..high" from the bound names; the checks are separate ifs, so a type matching
			// several kinds adds to each list.
			if(ct instanceof CostoEnum){
				CostoEnum ce=(CostoEnum)ct;
				String set=visitType(ce) + " = "+ Spec.listToString(ce.getEnums(), "{", ",", "}");
				sets.add(set);
			}
			if(ct instanceof CostoRange){
				CostoRange cr=(CostoRange)ct;
				String set=visitType(cr)+ " == "+ cr.getBorneInfName() + ".." +cr.getBorneSupName();
				definitions.add(set);
			}
			if(ct instanceof CostoSet){
				CostoSet cs=(CostoSet)ct;
				// A set type becomes a variable equal to the powerset of its element type, stated
				// in both the initialisation and the invariant.
				initialisation.add(cs.getName()+ " := POW ("+ visitType(cs.getReftype())+")");
				variables.add(cs.getName());
				invariant.add(cs.getName()+ " = POW ("+ visitType(cs.getReftype())+" )");
			}
			if(ct instanceof CostoArray){
				CostoArray ca=(CostoArray)ct;
				// Square brackets in the range type's name become parentheses. The array becomes a
				// variable constrained with <: over functions from that range to the element type,
				// initialised to {}.
				String s=visitType(ca.getRange()).replace("[","(");
				s=s.replace("]", ")");
				variables.add(visitType(ca));
				invariant.add(visitType(ca)+" <: "+ s+" --> "+ visitType(ca.getReftype()));
				initialisation.add(visitType(ca)+" := "+" {} ");
			}			
		}
		return super.visit(costotype);
	}
	
	public boolean visitVar(HashMap<String,Variable> vc) {
		if (vc!=null && !vc.isEmpty()) {
			// One expression visitor is reused: after each visit its bExp holds the variable's B
			// text and type holds its B type, which must be read before the next visit.
			Kml2BExpressionVisitor v= new Kml2BExpressionVisitor() ;
			for (Variable var : vc.values()) {
				v.visit(var);
				variables.add(v.bExp);
				// Set-typed variables are typed as FIN of the element type rather than by v.type.
				if(var.getCtype() instanceof CostoSet){
					CostoSet cs=(CostoSet) var.getCtype();
					invariant.add(v.bExp+" : FIN("+ visitType(cs.getReftype())+")");
				}								
				else {invariant.add(v.bExp + " : "+ v.type);}				
			}			
		}
		return super.visit(vc);
	}
	public boolean visitConst(HashMap<String,Variable> vc) {
		Kml2BExpressionVisitor v= new Kml2BExpressionVisitor();
		if (vc!=null  && !vc.isEmpty()) {
			for (Variable var : vc.values()) {
				// The names emptySet and null are skipped. Every other constant gets a typing
				// property, and an equality property only when its value is not the empty string
				// and its name is not emptyString.
				if(!var.getName().equals("emptySet")&& !var.getName().equals("null")){
					v.visit(var);
					constants.add(v.bExp);
					properties.add(v.bExp + " : "+ v.type);
					if (!"".equals(var.getValue()) && !(var.getName().equals("emptyString"))) 
					{properties.add(v.bExp + " = "+ v.value);}															
				}
			}			
		}
		return super.visit(vc);
	}
	public boolean visitinit(HashMap<String,KmlAssignmentExpression> init) {
		if (init!=null  && !init.isEmpty()) {
			Kml2BExpressionVisitor v= new Kml2BExpressionVisitor();
			// Each assignment becomes one parallel INITIALISATION clause; HashMap iteration order
			// fixes no clause order.
			for (KmlAssignmentExpression k : init.values()) {
				k.accept(v);
				initialisation.add(v.bExp);	
			}			
		}
		return super.visit(init);
	}
	public boolean visitinv(HashMap<String,KmlPredicate> inv) {
		Kml2BExpressionVisitor v= new Kml2BExpressionVisitor();
		if (inv!=null  && !inv.isEmpty()) {
			// Each predicate becomes one conjunct of the INVARIANT, in HashMap iteration order.
			for (KmlPredicate k : inv.values()) {
				k.accept(v);
				invariant.add(v.bExp);	
			}			
		}
		return super.visit(inv);
	}
	@Override
	public boolean visit(ComponentInterface cint) {
		return super.visit(cint);
	}

	public boolean visit(HashMap<String,Service> srv,HashMap<String,Variable> vars) {
		// Sets varcomp before any service is visited, which visit(Service) depends on; srv must
		// not be null.
		varcomp=vars;
		for (Service serv: srv.values() ){
			serv.accept(this);
		}
		return false;
	}
	@Override
	public boolean visit(Service srv) {
		// Required services produce no operation. A provided one becomes "name(params) = PRE
		// typing & pre THEN ANY locals WHERE ... THEN ... END END", with BEGIN in place of
		// PRE...THEN when it has neither parameters nor preconditions.
		if(!srv.isRequired()){
			String op="";
			ArrayList<String> any=new ArrayList<String>();
			ArrayList<String> where=new ArrayList<String>();
			ArrayList<String> then=new ArrayList<String>();	
			ArrayList<String> param=new ArrayList<String>();
			ArrayList<String> pre=new ArrayList<String>();			
			Kml2BExpressionVisitor v= new Kml2BExpressionVisitor() ;
			Kml2BExpressionVisitor predVisitor=new Kml2BExpressionVisitor();
			op+=srv.getName();
			if(srv.getParametersMap()!=null && !(srv.getParametersMap().isEmpty())){
				 for (Variable parameter:srv.getParametersMap().values()) {
					  v.visit(parameter);
					  param.add(v.bExp);
					  // Parameter typings go into the pre list, so PRE types each parameter before
					  // stating the preconditions.
					  pre.add(v.btyping(parameter));						
				  }
				op+= Spec.listToString(param, "(", ",", ")");
			}		
			 op+=" = \n";		
			if(srv.getPreMap()!=null && !(srv.getPreMap().isEmpty())){				   
				for (KmlPredicate precondition:srv.getPreMap().values()) {
					predVisitor.visit(precondition);
					pre.add(predVisitor.bExp);
				}
			}
			if((srv.getPreMap()!=null && !(srv.getPreMap().isEmpty())) || ( srv.getParametersMap()!=null && !(srv.getParametersMap().isEmpty()))){
				op+=tab+ "PRE \n";
				op+=Spec.listToString(pre, tab+tab, " &\n"+tab+tab, "\n");
				op+=tab+ "THEN \n";
			}else{op+=tab+ "BEGIN \n";}
			op+=tab+tab+ "ANY\n";
			
			if(srv.getPostMap()!=null && !(srv.getPostMap().isEmpty())){
				String p="";
				for (KmlPredicate postcondition: srv.getPostMap().values() ){
		 			predVisitor.visit(postcondition);
		 			// l_prefix holds the predicate with variables written as l_ names. Each
		 			// variable found in varcomp gets, once only, a local l_x in ANY, its typing in
		 			// WHERE and "x := l_x" in THEN.
		 			p=predVisitor.l_prefix;
		 			for (String t: predVisitor.vars){
		 				Variable var=varcomp.get(t);
		 				if((!any.contains("l_"+t)) && var!=null){
		 					any.add("l_"+t );
			 				then.add(t+" := l_"+t);
			 				Variable vv=new Variable("l_"+var.getName(),var.getCtype());
			 				where.add(v.btyping(vv));
		 				}
		 				// A parameter's l_ name is rewritten back to the plain parameter name in
		 				// the predicate, so parameters are not treated as changed state.
		 				if(srv.getParametersMap()!=null && srv.getParametersMap().containsKey(t)){
		 					p=p.replaceAll("l_"+t, t);
		 				}
			 		}
		 			where.add(p);
		 		}
			}	
			// A named return type adds the output Result and a local l_Result. Its typing is
			// placed first in WHERE, and THEN copies it to Result.
			if(srv.getReturnCostoType().getName()!=null){
				op="Result <-- "+op;
				// The leading newline and indentation put l_Result on its own line in the ANY
				// list.
				any.add(" \n"+tab+tab+tab+"l_Result");
				where.add(0, "l_Result : "+visitType(srv.getReturnCostoType()));
				then.add("Result := l_Result");
				}	
			// The two END lines close the ANY block and then the PRE or BEGIN block.
			op+=Spec.listToString(any, tab+tab+tab, ", ", "\n");
			op+=tab+tab+"WHERE\n";
			op+=Spec.listToString(where, tab+tab+tab, " &\n"+tab+tab+tab, "\n");
			op+=tab+tab+"THEN\n";
			op+=Spec.listToString(then, tab+tab+tab, " ||\n"+tab+tab+tab, "\n");
			op+=tab+tab+"END";
			op+="\n"+tab+"END";
			operations.add(op);
		} 		
		return false;
	}
	public boolean visitRequired(Service srv) {
		return super.visit(srv);
	}
	public boolean visitProvided(Service srv,String name) {
		return super.visit(srv);
	}
	@Override
	public boolean visit(Composition composi) {
		if(composi!=null){
			Assembly ass=composi.getAssembly();
			if(ass!=null){
				if(ass.getLinks()!=null){					
					ArrayList<ComponentVariable> al=ass.getNamedComponents();
					for (ComponentVariable cv:al){
						composi.getOwner().getName();
						cv.getTypeName();
						}
					for(Link ln:ass.getLinks().values()){
						String fs=ln.getFirst().toString();
						String ss=ln.getSecond().toString();
						// Each link end's text is split at its first dot: "c1.get" gives component
						// "c1" and remainder "get"; a text with no dot makes substring throw.
						String fc=fs.substring(0, fs.indexOf("."));
						String sc=ss.substring(0, ss.indexOf("."));
						fs=fs.substring(fs.indexOf(".")+1, fs.length());
						ss=ss.substring(ss.indexOf(".")+1, ss.length());
						// Only link types 1 and 2 match link ends against named components by
						// variable name; other types skip that matching.
						if(ln.getLinktype()==1){
							for (ComponentVariable cv:al){
								if(cv.getVarName().equals(fc)){cv.getTypeName();}
								if(cv.getVarName().equals(sc)){cv.getTypeName();}								
							}							
						}else{
							if(ln.getLinktype()==2){
								for (ComponentVariable cv:al){
									if(cv.getVarName().equals(fc)){cv.getTypeName();}
									if(cv.getVarName().equals(sc)){cv.getTypeName();}	
								}
							}							
						}
					}
				}
			}			
		}
		
		return super.visit(composi);
		 
	}
	public Component generateComponent(Service srv,String name){
		Component comp=new Component(name);
		comp.setConstants(srv.getConstants());
		comp.setVariables(srv.getVariables());
		comp.setInvariant(srv.getInvMap());
		comp.setInitialization(srv.getInitializations());
		// The caller's service is marked provided too.
		srv.setProvided(true);
		comp.addService(srv);
		// The generated component holds only this service and its state, with no composition.
		comp.setComposition(null);
		return comp;	
	}
	public Component generateCompFromServ(Service srv,String s,HashMap<String,KmlPredicate> inv){
		// Example: service "add" with s "sum" gives "add_ref_sum", which visit(Component) reads as
		// refining "req_sum", the name the other branch gives a service called "sum".
		if(srv.isProvided()){
			Component comp=new Component(srv.getName()+"_ref_"+s);
			comp.setConstants(srv.getConstants());
			comp.setVariables(srv.getVariables());
			// Adds a result variable of the return type, initialised with "::" (becomes element
			// of) to the type's raw description.
			Variable var=new Variable("result",srv.getReturnCostoType());
			comp.getVariables().put("result", var);
			comp.setInvariant(srv.getInvMap());
			// the context mappings are the gluing invariant of the refinement
			comp.getInvariant().putAll(inv);
			KmlExpression expl=new KmlExpression(var.getCtype(),var.getName()); 
			KmlExpression expr=new KmlExpression (var.getCtype(),var.getCtype().getRawdescription());
			KmlAssignmentExpression ka=new KmlAssignmentExpression(expl,expr);		
			ka.setOperator("::");
			System.out.println(ka);
			comp.setInitialization(srv.getInitializations());
			comp.getInitialization().put("result", ka);
			// The new service is named s and takes its pre- and post-conditions from the service's
			// observation.
			Service sr= new Service(s, true);
			sr.setPreMap(srv.getObs().getPreMap());
			sr.setPostMap(srv.getObs().getPostMap());
			comp.addService(sr);	
			return comp;
		}
		else{		
			Component comp=new Component("req_"+srv.getName());
			comp.setConstants(srv.getConstants());
			comp.setVariables(srv.getVariables());
			// Here the variable is named result_<service>, yet its initialisation is stored under
			// the key "result". Its value is visitType of the return type, for example INT for an
			// integer.
			Variable var=new Variable("result_"+srv.getName(),srv.getReturnCostoType());
			comp.getVariables().put("result_"+srv.getName(), var);
			comp.setInvariant(srv.getInvMap());
			KmlExpression expl=new KmlExpression(var.getCtype(),var.getName());		
			KmlExpression expr=new KmlExpression(visitType(var.getCtype()));
			KmlAssignmentExpression ka=new KmlAssignmentExpression(expl,expr);		
			ka.setOperator("::");
			comp.setInitialization(srv.getInitializations());
			comp.getInitialization().put("result", ka);
			Service sr= new Service(srv.getName(), true);
			sr.setPreMap(srv.getPreMap());
			sr.setPostMap(srv.getPostMap());
			comp.addService(sr);	
			return comp;
		}
	}
	public boolean visit(Component comp,Service srv,String s) {
		visit(comp);
		
		return false;
	}
	

	@Override
	public boolean visit(ServiceInterface sint) {
		return super.visit(sint);
	}

	@Override
	public boolean visit(LTS lts) {
		return super.visit(lts);
	}
}
