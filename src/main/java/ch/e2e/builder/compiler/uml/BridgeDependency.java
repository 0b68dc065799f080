package ch.e2e.builder.compiler.uml;

import ch.e2e.builder.base.tools.XmiIDFactory;

import javax.swing.Icon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>describes a generic dependency</p>
 *
 */
public class BridgeDependency extends DeploymentElement
{
	private UmlElement client;
	private UmlElement supplier;
	private boolean useClientPackage = false;

	public BridgeDependency(String name, Comment description, BridgeStereotype stereotype, Helpers helpers)
	{
		super(name, description, stereotype, helpers);
	}

	public BridgeDependency(BridgeStereotype stereotype, Helpers helpers)
	{
		super("", new Comment("",helpers), stereotype, helpers);
		if (stereotype==null) 
		    setBaseclass("Dependency");
	}

	public UmlElement getClient()
	{
		return client;
	}
	
	@Override
    public void createReference() throws Exception {
        getHelpers().getElementHelper().createDependency(this);
    }    

	public void setClient(UmlElement client)
	{
		this.client = client;
	}

	public UmlElement getSupplier()
	{
		return supplier;
	}

	public void setSupplier(UmlElement supplier)
	{
		this.supplier = supplier;
	}
	
	@Override
	public String toDisplayText()
	{
		String result;

		try
		{
			result = getProperty("alias").getValue().toString();
		}
		catch(NoSuchPropertyException e)
		{
			result = super.toString();
			if(result.trim().length() == 0) {
				String stereotype = getStereotype() == null? "UNTYPED" : getStereotype().getName();
				result = supplier == null? 
							"&lt;&lt;" + stereotype + "&gt;&gt;": 
							"&lt;&lt;" + stereotype + "&gt;&gt;" + supplier.getName();
			}
		}

		return result;
	}

	/**
	 * @see ch.e2e.builder.compiler.uml.DeploymentElement#getIcon()
	 */
	@Override
	public Icon getIcon()
	{
		Icon result;
		try
		{
			DeploymentElement alias = (DeploymentElement) getProperty("alias").getValue();
			result = alias.getIcon();
		}
		catch(NoSuchPropertyException e)
		{
			result = super.getIcon();
		}
		return result;
	}

	/**
	 * @see ch.e2e.builder.compiler.uml.AbstractUmlElement#toString()
	 */
	@Override
	public String toString()
	{
		String result;
			try
			{
				result = getProperty("alias").getValue().toString();
			} 
			catch(NoSuchPropertyException e)
			{
				result = super.toString();
				if(result.trim().length() == 0) {
					String stereotype = getStereotype() == null? "UNTYPED" : getStereotype().getName();
					result = supplier == null? 
								"<<" + stereotype + ">>" : 
								"<<" + stereotype + ">>" + supplier.getName();
				}
			}
		return result;
	}
	
	@Override
    public boolean isSelectable()
	{
		return false;
	}

	/**
	 * @see ch.e2e.builder.compiler.uml.AbstractUmlElement#toXMI(Document, XmiIDFactory)
	 */
	@Override
	public Element toXMI(Document ownerDocument, XmiIDFactory xmiIDFactory)
	{
		Element result = super.toXMI(ownerDocument, xmiIDFactory);

		Element supplier;
		if(checkModule(this.supplier.getModule()))
		{
			// Local (regular) supplier
			supplier = ownerDocument.createElement("supplier");
			supplier.setAttributeNS("http://schema.omg.org/spec/XMI/2.1", "xmi:idref", this.supplier.getXmiID());
		}
		else
		{
			// Foreign supplier
			supplier = createModuleLink(this.supplier, "supplier", ownerDocument, xmiIDFactory);
		}
		result.appendChild(supplier);

		Element client;
		if(checkModule(this.client.getModule()))
		{
			// Local (regular) client
			client = ownerDocument.createElement("client");
			client.setAttributeNS("http://schema.omg.org/spec/XMI/2.1", "xmi:idref", this.client.getXmiID());
		}
		else
		{
			// Foreign client
			client = createModuleLink(this.client, "client", ownerDocument, xmiIDFactory);
		}
		result.appendChild(client);

		return result;
	}

	/**
	 * Checks whether the customization of this dependency's stereotype
	 * allows a supplier on the given node type.
	 */
	public boolean isSupplierOnNodeTypeAllowed(BridgeStereotype nodeType)
	{
		return ((DependencyCustomization) getStereotype().getCustomization()).getSupplierNodeTypes().contains(nodeType);
	}

	/**
	 * Returns true if this dependency is for the given deployment element,
	 * false otherwise.
	 *
	 * The check is based on the value of the element only,
	 * and does not take the name into account.
	 *
	 * @param alias the deploymentelement to check
	 */
	public boolean hasAlias(DeploymentElement alias)
	{
		boolean result;
		try
		{
			result = getProperty("alias").getValue().equals(alias);
		}
		catch(NoSuchPropertyException e)
		{
			result = false;
		}

		return result;
	}

	/**
	 * @see ch.e2e.builder.compiler.uml.DeploymentElement#multipleInstancesAllowed()
	 */
	@Override
	public boolean multipleInstancesAllowed()
	{
		return getStereotype().getCustomizationProperty("multipleInstancesAllowed") != null &&
			((Boolean) getStereotype().getCustomizationProperty("multipleInstancesAllowed")).booleanValue();
	}

	/**
	 * Returns the package to which this element belongs.
	 *
	 * @return a UML package element or null
	 */
	@Override
	public BridgePackage getOwningPackage()
	{
		BridgePackage result = super.getOwningPackage();
		if(result == null && getStereotype() == null) {
			if(useClientPackage) {
				result = client == null? null : client.getOwningPackage();	
			}
			else {
				result = supplier == null? null : supplier.getOwningPackage();
			}
		}
		
		return result;
	}
	
	/**
	 * Sets whether the dependency's client element's package determines the
	 * package this element will belong to if no other package is given.
	 * 
	 * @param useClientPackage
	 */
	public void setUseClientPackage(boolean useClientPackage) {
		this.useClientPackage = useClientPackage; 
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean result = false;
		if(obj == null || !(obj instanceof BridgeDependency))
		{
			result = false;
		}
		else
		{
			UmlElement objClient = ((BridgeDependency) obj).client;
			UmlElement objSupplier = ((BridgeDependency) obj).supplier;
			result = (objClient == null && client == null || objClient != null && objClient.equals(client))
				&& (objSupplier == null && supplier == null || objSupplier != null && objSupplier.equals(supplier));
		}
		return result;
	}

	/**
	 * Override to prevent the builder from creating a supplier dependency.
	 *
	 * @see ch.e2e.builder.compiler.uml.AbstractUmlElement#addClassifierDependency(org.w3c.dom.Document, org.w3c.dom.Element, ch.e2e.builder.base.tools.XmiIDFactory)
	 */
	@Override
	protected void addClassifierDependency(Document ownerDocument, Element xmiElement, XmiIDFactory xmiIDFactory)
	{
	}
}
