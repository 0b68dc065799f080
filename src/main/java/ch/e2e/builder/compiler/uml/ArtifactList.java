package ch.e2e.builder.compiler.uml;

import ch.e2e.resource.ImageLoader;

import javax.swing.Icon;

public class ArtifactList extends DeploymentElement
{
	/**
	 * Static classes used to know what type of list is supposed to display
	 * in right frame
	 */
	public static class EmptyArtifactList extends ArtifactList
	{
		public EmptyArtifactList(Helpers helpers)
		{
			super(helpers);
		}
	}

	/** The types for all instances of class <code>ArtifactList</code> */

	/** used as an offset to avoid overlapping with DeploymentElement types */
	private static final int TYPE_OFFSET = 150000;

	public static final int CONFIGURATION_DELOYMENTS = TYPE_OFFSET;
	public static final int BACKEND_SERVICE_DEPLOYMENTS = TYPE_OFFSET + 1;
	public static final int PROXY_SERVICE_DEPLOYMENTS = TYPE_OFFSET + 2;

	private boolean selectable;
	private int treeType;

	public ArtifactList(ClassifierElement classifier, int treeType, UmlElement parent, String name, Helpers helpers)
	{
	    super(name, classifier,helpers);
	    this.setParent(parent);
	    this.treeType = treeType;
	}

	private ArtifactList(Helpers helpers)
	{
	    super("empty", new Comment("empty",helpers), helpers);
	}

	@Override
    public int getType()
	{
		return treeType;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
    public boolean equals(Object o)
	{
		boolean result = false;

			if(o instanceof ArtifactList)
		{
			result = equals((ArtifactList)o);
		}
	
			return result;
	}

	/**
	 * @see ch.e2e.builder.compiler.uml.UmlElement#getIcon()
	 */
	@Override
    public Icon getIcon()
	{
		Icon result = null;
		switch(treeType)
		{

			case CONFIGURATION_DELOYMENTS :
				result = ImageLoader.loadIcon("ch/e2e/builder/compiler/images/ui.deployment.icon.gif", true);
				break;

			case BACKEND_SERVICE_DEPLOYMENTS:
			    result = ImageLoader.loadIcon(
			    		"ch/e2e/builder/compiler/images/component.diagram.backendservices.icon.gif", true);
				break;
			case PROXY_SERVICE_DEPLOYMENTS :
                result = ImageLoader.loadIcon(
                        "ch/e2e/builder/compiler/images/component.diagram.proxyservices.icon.gif", true);
                break;
		}
		
			return result;
	}
	
	/**
	 * @see ch.e2e.builder.compiler.uml.UmlElement#isEditable()
	 */
	@Override
    public boolean isEditable()
	{
		return false;
	}

	/**
	 * @see ch.e2e.builder.compiler.uml.UmlElement#isSelectable()
	 */
	@Override
    public boolean isSelectable()
	{
		return selectable;
	}

	/**
	 * @see ch.e2e.builder.compiler.uml.UmlElement#setSelectable(boolean)
	 */
	@Override
    public void setSelectable(boolean selectable)
	{
		this.selectable = selectable;
	}

	/**
	 * @see ch.e2e.builder.compiler.uml.ClassifierElement#isChildRequired()
	 */
	@Override
    public boolean isChildRequired()
	{
		boolean result;
		if(treeType == CONFIGURATION_DELOYMENTS)
		{
			result = super.isChildRequired();
		}
		else
		{
			result = false;
		}
		
			return result;
	}

	/**
	 * Searches for classifier in the tree and returns the
	 * first element corresponding to this classifier, or
	 * null if none is found
	 *
	 * @param classifier the classifier to find
	 * @return a deployment element or null
	 */
	public DeploymentElement findArtifact(UmlElement classifier)
	{
		DeploymentElement result = null;
		int length = getChildren().size();
		for(int i = 0; i < length && result == null; i++)
		{
			DeploymentElement child = (DeploymentElement) getChildren().get(i);
			if(child.getClassifier().equals(classifier) )
			{
				result = child;
			}
		}
		
			return result;
	}
	
	private boolean equals(ArtifactList other)
	{
		return other.treeType == this.treeType && other.getName().equals(getName());
	}
}
