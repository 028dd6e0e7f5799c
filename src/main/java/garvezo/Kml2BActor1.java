/*
 * Exports a component model to B machine files: it works out an export folder under the project,
 * optionally lets the user pick one assembly link and turns that link's services into extra
 * machines, then writes the component and its observer component as machines. Each machine is
 * built by running a Kml2BVisitor over a component and feeding the resulting Machine to the
 * FreeMarker template "machinetemplate.ftl". Each rendering goes to standard output and then to a
 * ".mch" file. Finally the Eclipse project is refreshed.
 */
package garvezo;

import costo.graph.Assembly;
import costo.graph.Component;
import costo.graph.Composition;
import costo.graph.ContextMapping;
import costo.graph.KmlElement;
import costo.graph.Link;
import costo.graph.NonExistingLinkException;
import costo.graph.Service;
import costo.graph.expressions.KmlBinOP;
import costo.graph.expressions.KmlPredicate;

import garvezo.visitors.Kml2BVisitor;

import costolib.ui.interfaces.IComponentActor;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

public class Kml2BActor1 implements IComponentActor {
	/**
	 * Export folder shared by all the generator methods; doSomethingWithComponent must set it
	 * before any GenerateB or GenerateBobs call, since every output file is written inside it.
	 */
	private String exportingPath;

	/**
	 * Preconditions: compPath must contain relativePath and relativePath must contain a dot, or
	 * indexOf/lastIndexOf return -1 and substring throws. Example: compPath
	 * "/ws/proj/models/a-b.kml" with relativePath "models/a-b.kml" gives projectroot "/ws/proj/"
	 * and exportingPath "/ws/proj/B/models/ab".
	 */
	public void doSomethingWithComponent(Component comp, KmlElement currentSelection, String relativePath) {
		String compPath = comp.getFilePath();
		System.out.println("comp abs path " + compPath);
		System.out.println("comp rel path " + relativePath);
		String projectroot = compPath.substring(0, compPath.indexOf(relativePath));
		int lastdot = relativePath.lastIndexOf(".");
		// Drops the file extension, so the export folder is named after the model file.
		String exportdirRelPath = relativePath.substring(0, lastdot);
		// slashes are swapped for a marker so they survive the character filter, then restored
		String cleanedRelPath = exportdirRelPath.replaceAll("/", "Ã¹").replaceAll("[^\\p{Alnum}.Ã¹]", "");
		// The folder sits in a "B" directory beside the model tree, and mkdirs creates any missing
		// parents.
		this.exportingPath = projectroot + "B" + "/" + cleanedRelPath.replaceAll("Ã¹", "/");
		File f = new File(exportingPath);
		f.mkdirs();

		Composition composi = comp.getComposition();
		if (composi != null) {
			Assembly ass = composi.getAssembly();
			// An assembly with no links has no link to check.
			if (ass != null && !ass.getLinks().isEmpty()) {
				// The link names are the keys of the links map, and the first one is the dialog's
				// default choice; the cast assumes the chosen value is a String.
				Object[] links = ass.getLinks().keySet().toArray();
				String linkname = (String) JOptionPane.showInputDialog(null, "Select the link to be checked :",
						"Link checking", JOptionPane.PLAIN_MESSAGE, null, links, links[0]);
				try {
					Link ln = ass.getLink(linkname);
					HashMap<String, KmlPredicate> inv = new HashMap<String, KmlPredicate>();
					// Each context mapping becomes an equality predicate "virtual variable =
					// value", keyed by the predicate name, so two mappings on the same variable
					// leave only the last one.
					for (ContextMapping ctxt : ln.getContextMapping().values()) {
						KmlBinOP exp = new KmlBinOP(ctxt.getVirtualVariable(), ctxt.getValue(), "=");
						System.out.print(exp);
						KmlPredicate pred = new KmlPredicate(ctxt.getVirtualVariable().toString(), null, null, exp);
						inv.put(pred.getName(), pred);
						System.out.print(pred);
					}
					String requiredVarName = ln.getFirst().getVarName();
					String providedVarName = ln.getSecond().getVarName();
					Component requiredComponent = ln.getFirst().getCompVar().getComponentType();
					Component providedComponent = ln.getSecond().getCompVar().getComponentType();
					Service requiredService = ln.getFirst().getServ();
					Service providedService = ln.getSecond().getServ();

					// The provided side yields one machine built from its service, while the
					// required side yields one from its service plus one from its whole component
					// type.
					if (providedService != null) {

						GenerateB(providedService, providedVarName, inv);
					}
					if (requiredService != null) {
						GenerateB(requiredService, requiredVarName, inv);
						GenerateB(requiredComponent);
					}

				} catch (NonExistingLinkException e) {
					e.printStackTrace();
				}
			}
		}
		// Runs whether or not a link was chosen, so the component and its observer are always
		// exported.
		GenerateB(comp);
		GenerateBobs(comp);
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot workspaceRoot = workspace.getRoot();
		Path p = new Path(projectroot);
		System.out.println(p);
		System.out.println(p.lastSegment());
		// The workspace member is looked up by the project root's last path segment; refreshLocal
		// makes the workspace pick up the newly written files.
		IResource project = workspaceRoot.findMember(new Path(projectroot).lastSegment());

		if (project != null) {
			try {
				project.refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isApplicableFor(KmlElement currentSelection) {
		// Always reports the actor as not applicable to the selection.
		return false;
	}

	/**
	 * Renders one machine for the component, first to standard output and then to "<name>.mch" in
	 * the export folder, overwriting any file of that name.
	 */
	public void GenerateB(Component comp) {
		try {
			Configuration cfg = new Configuration();
			// The template is looked up on the classpath in a "templates" folder relative to this
			// class.
			cfg.setClassForTemplateLoading(this.getClass(), "templates");
			Template tempmodel = cfg.getTemplate("machinetemplate.ftl");
			// The template reads the key "datas", a list that here always holds exactly one
			// Machine.
			Map<String, List<Machine>> root = new HashMap<String, List<Machine>>();
			List<Machine> datas = new LinkedList<Machine>();

			root.put("datas", datas);

			Kml2BVisitor kml2bvisitor = new Kml2BVisitor();
			comp.accept(kml2bvisitor);

			datas.add(kml2bvisitor.getMch());

			// The stdout writer is flushed but not closed, so System.out stays open.
			Writer out = new OutputStreamWriter(System.out);
			try {
				tempmodel.process(root, out);
			} catch (TemplateException e) {
				e.printStackTrace();
			}
			out.flush();

			FileWriter fw = new FileWriter(exportingPath + File.separator + comp.getName() + ".mch");
			try {
				tempmodel.process(root, fw);
				fw.flush();
			} catch (TemplateException e) {
				e.printStackTrace();
			} finally {
				// Closing in finally releases the file even when rendering fails.
				fw.close();
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Same pipeline as GenerateB(Component), applied to the component returned by comp.getObs().
	 */
	public void GenerateBobs(Component comp) {
		try {
			Component compobs = comp.getObs();

			Configuration cfg = new Configuration();
			cfg.setClassForTemplateLoading(this.getClass(), "templates");
			Template tempmodel = cfg.getTemplate("machinetemplate.ftl");
			Map<String, List<Machine>> root = new HashMap<String, List<Machine>>();
			List<Machine> datas = new LinkedList<Machine>();

			root.put("datas", datas);

			Kml2BVisitor kml2bvisitor = new Kml2BVisitor();
			compobs.accept(kml2bvisitor);

			datas.add(kml2bvisitor.getMch());

			Writer out = new OutputStreamWriter(System.out);
			try {
				tempmodel.process(root, out);
			} catch (TemplateException e) {
				e.printStackTrace();
			}
			out.flush();

			FileWriter fw = new FileWriter(exportingPath + File.separator + compobs.getName() + ".mch");
			try {
				tempmodel.process(root, fw);
				fw.flush();
			} catch (TemplateException e) {
				e.printStackTrace();
			} finally {
				fw.close();
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Builds a component from the service, the variable name s and the link invariants, then
	 * renders it like GenerateB(Component).
	 */
	public void GenerateB(Service srv, String s, HashMap<String, KmlPredicate> inv) {
		try {
			Kml2BVisitor kml2bvisitor = new Kml2BVisitor();
			Component comp = kml2bvisitor.generateCompFromServ(srv, s, inv);

			Configuration cfg = new Configuration();
			cfg.setClassForTemplateLoading(this.getClass(), "templates");
			Template tempmodel = cfg.getTemplate("machinetemplate.ftl");
			Map<String, List<Machine>> root = new HashMap<String, List<Machine>>();
			List<Machine> datas = new LinkedList<Machine>();

			root.put("datas", datas);

			// The same visitor that built the component also visits it, and getMch then returns
			// that visit's machine.
			comp.accept(kml2bvisitor);

			datas.add(kml2bvisitor.getMch());

			Writer out = new OutputStreamWriter(System.out);
			try {
				tempmodel.process(root, out);
			} catch (TemplateException e) {
				e.printStackTrace();
			}
			out.flush();

			FileWriter fw = new FileWriter(exportingPath + File.separator + comp.getName() + ".mch");
			try {
				tempmodel.process(root, fw);
				fw.flush();
			} catch (TemplateException e) {
				e.printStackTrace();
			} finally {
				fw.close();
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}
}
