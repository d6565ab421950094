package com.zenridor.editor.component;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Component that groups child components. When it moves, its children move by the same amount.
 */
public class ContainerComponent extends Component implements ComponentAPI {
	private List<Component> children = new ArrayList<Component>();

	public ContainerComponent() {
		this("ContainerComponent");
	}

	public ContainerComponent(String name) {
		super(name);
		this.resizeAble = true;

		this.TemplateFile = "container.html";

		this.nameProp.setValue("ContainerComponent");

	}

	/** A component of the group, which moves with it. */
	public void addChild(Component child) {
		children.add(child);
	}

	@Override
	public Component createNewInstance() {
		ContainerComponent newInstance = new ContainerComponent("ContainerComp");
		return newInstance;
	}

	/**
	 * @return HashMap<String,String> String of script & head in html
	 */
    @Override
    public HashMap<String, String> getHtmlStr() {
        if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {
            Object[] replaceArgs = new Object[] { this.htmlTemplate };

            htmlStr.setValue(this.parseTemplate(replaceArgs));

        }

        return htmlStr.getValue();
    }

	/**
	 * React on moving this component.
	 * 
	 * and changes are also made on all children of this container.
	 * 
	 * @param point Point newly set.
	 */
	@Override
	public void setLocation(Point point) {
		// The old location is read before the move because the children are shifted by the
		// difference between the old and new points.
		Point original = this.location.getValue();
		super.setLocation(point);

		for (Component child : children) {
			Point childPoint = child.getLocation().getValue();
			// For example, a move from (10,10) to (15,30) shifts every child by (5,20).
			childPoint.translate(point.x - original.x, point.y - original.y);
			child.setLocation(childPoint);
		}

	}

	@Override
	public String getHtml() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
