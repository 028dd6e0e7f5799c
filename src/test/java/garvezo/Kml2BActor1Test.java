/*
 * Runs the component export end to end and checks the B machine files it writes under a fresh
 * temporary project root. counter() builds a component with one integer variable and a provided
 * reset service, and assembled() adds a composition whose single link client_store runs from a
 * required get to a provided get. exported() maps a machine name to its expected file. The model
 * path "my-models/a_1.kml" is expected under "B/mymodels/a1/", with the hyphen and underscore
 * dropped. Tests that meet the link dialog must call answerLinkDialog before the export, so that
 * its thread is already polling when the dialog shows.
 */
package garvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import costo.graph.Assembly;
import costo.graph.Component;
import costo.graph.ComponentVariable;
import costo.graph.Composition;
import costo.graph.ContextMapping;
import costo.graph.Link;
import costo.graph.LinkEnd;
import costo.graph.Service;
import costo.graph.Variable;
import costo.graph.expressions.KmlAssignmentExpression;
import costo.graph.expressions.KmlBinOP;
import costo.graph.expressions.KmlConstant;
import costo.graph.expressions.KmlIdentifier;
import costo.graph.expressions.KmlPredicate;
import costo.graph.types.CostoInteger;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Kml2BActor1Test {
	private static final CostoInteger INT = new CostoInteger();

	/**
	 * JUnit creates a new root before each test and deletes it after, so written() never sees a
	 * file left by another test.
	 */
	@Rule
	public TemporaryFolder project = new TemporaryFolder();

	private Component counter() {
		Component comp = new Component("Counter");
		// Places the model inside the temporary root; each export call passes the same path
		// relative to that root.
		comp.setFilePath(project.getRoot() + "/my-models/a_1.kml");
		comp.getVariables().put("count", new Variable("count", INT));
		comp.getInitialization().put("count", new KmlAssignmentExpression(new KmlIdentifier(INT, "count"), new KmlConstant(INT, "0")));
		Service reset = new Service("reset", true);
		// The quantifier maps are null. The expected machine turns this postcondition into ANY
		// l_count WHERE l_count = 0 THEN count := l_count.
		reset.getPostMap().put("zero", new KmlPredicate("zero", null, null,
				new KmlBinOP(new KmlIdentifier(INT, "count"), new KmlConstant(INT, "0"), "=")));
		comp.addService(reset);
		// The observable part has only a name, and it is expected to export as a machine holding
		// nothing but the String set.
		comp.setObs(new Component("CounterObs"));
		return comp;
	}

	private Component assembled() {
		Component comp = counter();
		// Required end of the link: the client's get. The provided end is the store's get, and
		// both return INT.
		Service need = new Service("get", false);
		need.setReturnCostoType(INT);
		Component client = new Component("Client");
		client.addService(need);
		Service get = new Service("get", true);
		get.setReturnCostoType(INT);
		get.setObs(new Service("get", true));
		Assembly assembly = new Assembly();
		Link link = new Link(new LinkEnd(new ComponentVariable("client", client), need),
				new LinkEnd(new ComponentVariable("store", new Component("Store")), get), 1);
		// Expected to reach the refinement get_ref_store as the invariant conjunct "limit = 10".
		link.getContextMapping().put("limit", new ContextMapping(new KmlIdentifier(INT, "limit"), new KmlConstant(INT, "10")));
		assembly.getLinks().put("client_store", link);
		comp.setComposition(new Composition(comp, assembly));
		return comp;
	}

	private File exported(String name) {
		return new File(project.getRoot(), "B/mymodels/a1/" + name + ".mch");
	}

	private String machine(String name) throws IOException {
		// Reads with the platform charset; a file that was never written throws
		// NoSuchFileException, so the test errors instead of failing an assertion.
		return new String(Files.readAllBytes(exported(name).toPath()));
	}

	private boolean written(String name) {
		return exported(name).exists();
	}

	/** Answers the link dialog from another thread: selects the link, if one is given, and presses the button. */
	private static void answerLinkDialog(String link, String buttonKey) {
		// Polls all windows every 100 ms and acts on the first JDialog that is showing, then ends.
		// If no dialog ever shows, it keeps polling, and setDaemon below keeps it from holding the
		// JVM open.
		Thread answer = new Thread(() -> {
			while (true) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						// The button text is looked up through the look-and-feel key, so it
						// matches whatever label the option pane shows; the press runs on the
						// Swing event thread.
						SwingUtilities.invokeLater(() -> press(window, link, UIManager.getString(buttonKey)));
						return;
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		answer.setDaemon(true);
		answer.start();
	}

	/**
	 * Sets the link in every combo box before any click, so the choice is already in place when
	 * the button closes the dialog. A null link leaves the combo boxes as they are.
	 */
	private static void press(Container dialog, String link, String button) {
		List<java.awt.Component> all = new ArrayList<java.awt.Component>();
		collect(dialog, all);
		for (java.awt.Component c : all) {
			if (c instanceof JComboBox && link != null) {
				((JComboBox<?>) c).setSelectedItem(link);
			}
		}
		for (java.awt.Component c : all) {
			if (c instanceof JButton && button.equals(((JButton) c).getText())) {
				((JButton) c).doClick();
			}
		}
	}

	/**
	 * Depth-first walk that adds each child before that child's own children, reaching buttons
	 * nested in panels.
	 */
	private static void collect(Container container, List<java.awt.Component> all) {
		for (java.awt.Component c : container.getComponents()) {
			all.add(c);
			if (c instanceof Container) {
				collect((Container) c, all);
			}
		}
	}

	@Test
	public void exportWritesTheComponentAndItsObservablePartIntoTheCleanedFolder() throws IOException {
		new Kml2BActor1().doSomethingWithComponent(counter(), null, "my-models/a_1.kml");

		assertEquals("MACHINE Counter\nSETS\n     String\nVARIABLES\n     count\nINVARIANT\n     count : INT\n"
				+ "INITIALISATION\n     count := 0\nOPERATIONS\nreset = \n     BEGIN \n          ANY\n               l_count\n"
				+ "          WHERE\n               l_count :INT &\n               l_count = 0\n          THEN\n"
				+ "               count := l_count\n          END\n     END\nEND\n", machine("Counter"));
		assertEquals("MACHINE CounterObs\nSETS\n     String\nEND\n", machine("CounterObs"));
	}

	@Test
	public void anAssemblyWithoutLinksStillExportsTheComponent() {
		Component comp = counter();
		// No answerer thread is started here, so the export must finish without ever showing the
		// link dialog.
		comp.setComposition(new Composition(comp, new Assembly()));
		new Kml2BActor1().doSomethingWithComponent(comp, null, "my-models/a_1.kml");

		assertTrue(written("Counter") && written("CounterObs"));
	}

	@Test
	public void linkCheckWritesTheRequiredMachineTheGluedRefinementAndTheFirstComponent() throws IOException {
		// Selects the only link and confirms the dialog.
		answerLinkDialog("client_store", "OptionPane.okButtonText");
		new Kml2BActor1().doSomethingWithComponent(assembled(), null, "my-models/a_1.kml");

		// Only the headers are checked, through startsWith, so operation bodies can change without
		// failing this test. The required machine takes its name from the service (req_get), and
		// the refinement takes its name from the provided end's variable (get_ref_store, which
		// refines req_store).
		assertTrue(machine("req_get").startsWith("MACHINE req_get\nSETS\n     String\nVARIABLES\n     result_get\n"
				+ "INVARIANT\n     result_get : INT\nINITIALISATION\n     result_get :: INT\nOPERATIONS\nget = "));
		assertTrue(machine("get_ref_store").startsWith("REFINEMENT get_ref_store\nREFINES req_store\nVARIABLES\n     result\n"
				+ "INVARIANT\n     result : INT &\n     limit = 10\nINITIALISATION\n     result :: INT\nOPERATIONS\nstore = "));
		assertTrue(machine("Client").startsWith("MACHINE Client\n"));
		assertTrue(written("Counter") && written("CounterObs"));
	}

	@Test
	public void cancellingTheLinkDialogStillExportsTheComponent() {
		// Passing a null link leaves the selection alone and presses Cancel.
		answerLinkDialog(null, "OptionPane.cancelButtonText");
		new Kml2BActor1().doSomethingWithComponent(assembled(), null, "my-models/a_1.kml");

		assertTrue(written("Counter") && written("CounterObs"));
		// After a cancel, none of the three link machines may exist, even though the component and
		// its observable part are exported.
		assertFalse(written("req_get") || written("get_ref_store") || written("Client"));
	}
}
