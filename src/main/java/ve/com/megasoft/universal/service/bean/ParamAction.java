/*
 * Holds one named argument as text: its name, the name of the type it is meant to be read as, and
 * its value as a string; RequestAction carries arrays of these for constructor and method
 * arguments.
 */
package ve.com.megasoft.universal.service.bean;

public class ParamAction {
	private String name;
	private String classNameType;
	private String value;
	
	public ParamAction(String name, String classNameType, String value) {
		super();
		this.name = name;
		this.classNameType = classNameType;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassNameType() {
		return classNameType;
	}

	public void setClassNameType(String classNameType) {
		this.classNameType = classNameType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * Multi-line dump used when a RequestAction prints its arguments; null fields print as "null".
	 */
	public String toString(){
		StringBuffer message = new StringBuffer();
		message.append("\nName: "+this.name);
		message.append("\nClassType: "+this.classNameType);
		message.append("\nValue: "+this.value);
		return message.toString();
	}
	

}
