/*
 * Holds the text of each section of one B machine as plain strings: a Kml2BVisitor fills it in,
 * and the template reads it through the "datas" list. Each section starts as an empty string and
 * refine starts false, so a template can render sections that were never set.
 */
package garvezo;

public class Machine {
	private String name;
	/**
	 * Boxed Boolean, so a caller can still set it to null.
	 */
	private Boolean refine = false;

	public Boolean getRefine() {
		return refine;
	}

	public void setRefine(Boolean refine) {
		this.refine = refine;
	}

	/**
	 * Empty defaults keep the getters from returning null for sections that were never set.
	 */
	private String comment = "";
	private String refines = "";
	private String definitions = "";
	private String operations = "";
	/**
	 * variables and constants are public and also have getters and setters, so code can set them
	 * either way.
	 */
	public String variables = "";
	public String constants = "";
	private String initialization = "";
	private String properties = "";
	private String invariant = "";
	private String sets = "";

	public String getComment() {
		return comment;
	}

	public String getRefines() {
		return refines;
	}

	public void setRefines(String refines) {
		this.refines = refines;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDefinitions() {
		return definitions;
	}

	public void setDefinitions(String definitions) {
		this.definitions = definitions;
	}

	public String getOperations() {
		return operations;
	}

	public void setOperations(String operations) {
		this.operations = operations;
	}

	public String getVariables() {
		return variables;
	}

	public void setVariables(String variables) {
		this.variables = variables;
	}

	public String getConstants() {
		return constants;
	}

	public void setConstants(String constants) {
		this.constants = constants;
	}

	public String getInitialization() {
		return initialization;
	}

	public void setInitialization(String initializations) {
		this.initialization = initializations;
	}

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	/**
	 * The name is the only value the constructor requires; every other section keeps its default
	 * until a setter is called.
	 */
	public Machine(String name) {
		this.name = name;

	}

	public String getName() {
		return name;
	}

	public void setName(String n) {
		this.name = n;
	}

	public String getSets() {
		return sets;
	}

	public void setSets(String n) {
		this.sets = n;
	}

	public String getInvariant() {
		return invariant;
	}

	public void setInvariant(String n) {
		this.invariant = n;
	}

	public void filter() {

	}

	public String removeLastString(String s, String r) {
		return "";
	}

}
