/*
 * Describes one call to perform: a class name, optional constructor arguments, a method name and
 * its arguments, all as ParamAction arrays, plus an action type. ThreadAction gets it from the XML
 * request and hands it to VposActionBuilder, which returns the ResponseAccion.
 */
package ve.com.megasoft.universal.service.bean;

public class RequestAction {
	/**
	 * Values for actionType; the three-argument constructor leaves actionType at 0, which equals
	 * UNIVERSAL_CALL.
	 */
	public static final int UNIVERSAL_CALL = 0;
	public static final int CORE_CALL = 1;
	public static final int SPECIAL_CALL = 2;
	private String className;
	private ParamAction[] constructorParams;
	private String method;
	private ParamAction[] params;
	private int actionType;

	
	/**
	 * constructorParams stays null here, which toString handles by listing no constructor entries.
	 */
	public RequestAction(String className, String method, ParamAction[] params) {
		super();
		this.className = className;
		this.method = method;
		this.params = params;
	}
	
	public RequestAction(String className, String method,
			ParamAction[] params, ParamAction[] constructorParams,int actionType) {
		super();
		this.className = className;
		this.method = method;
		this.params = params;
		this.constructorParams = constructorParams;
		this.actionType = actionType;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public ParamAction[] getParams() {
		return params;
	}

	public void setParams(ParamAction[] params) {
		this.params = params;
	}

	public ParamAction[] getConstructorParams() {
		return constructorParams;
	}

	public void setConstructorParams(ParamAction[] constructorParams) {
		this.constructorParams = constructorParams;
	}
	
	

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	/**
	 * Each argument prints under a zero-based marker, e.g. two params give "---0---" then
	 * "---1---".
	 */
	public String toString(){
		StringBuffer message = new StringBuffer("Objeto "+getClassName());
		message.append("\nAtrb className: "+className);
		
		message.append("\nConstructor Params:");
		for(int i=0; constructorParams != null && i<constructorParams.length;i++){
			message.append("\n---"+i+"---");
			message.append(constructorParams[i].toString());
		}
		
		message.append("\nAtrb method: "+method);
		message.append("\nParams:");
		for(int i=0; i<params.length;i++){
			message.append("\n---"+i+"---");
			message.append(params[i].toString());
		}
		
		return message.toString();
	}
}
