/*
 * Draws a polyline from a list of points. The style properties are turned into the arguments for
 * an SVG template. The constructor empties the inherited properties map and registers only id,
 * z-index, degree and name, plus the five line properties. getHtmlStr rebuilds the HTML on every
 * call from getLineParams and stores an empty map when there are no points. getLineParams gathers
 * the colour, weight, opacity, dash pattern and point string in a fixed order.
 * getSvgDrawStrokeDashed turns the dash style id into a pattern scaled by the weight.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.LineProperty;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LineComponent extends Component {

	protected ComponentProperty weight = new LineProperty.Weight(this);
	protected ComponentProperty color = new LineProperty.LineColor(this);
	protected ComponentProperty dashed = new LineProperty.Dashed(this);
	protected ComponentProperty transparency = new LineProperty.Transparency(this);
	/**
	 * The default size is this 10 by 10 value.
	 */
	protected Dimension widgetMinSize = new Dimension(10, 10);
	protected ComponentProperty points = new LineProperty.Points(this);
	protected Point centerPoint = new Point(0, 0);
	private static String COMPONENT_KEY = "Polyline";

	public LineComponent() {
		this(COMPONENT_KEY);
	}

	public LineComponent(String name) {
		super(name);
		// A line is not resizable; its shape comes from its points instead.
		this.resizeAble = false;

		this.TemplateFile = "line.html";
		this.iconFileName = "LineComponent";

		this.nameProp.setValue(COMPONENT_KEY);

		getSize().setValue(widgetMinSize);

		// Clearing the map first removes every property the base constructor registered. Only the
		// entries added back below are kept.
		this.properties.clear();
		this.properties.put(id.getId(), id);
		this.properties.put(zIndex.getId(), zIndex);
		this.properties.put(degree.getId(), degree);
		this.properties.put(nameProp.getId(), nameProp);
		this.properties.put(weight.getId(), weight);
		this.properties.put(color.getId(), color);
		this.properties.put(dashed.getId(), dashed);
		this.properties.put(transparency.getId(), transparency);
		this.properties.put(points.getId(), points);
	}

	/**
	 * get html information of current component.
	 */
	@Override
	public HashMap<String, String> getHtmlStr() {
		
	    // Unlike the other components, there is no cache check, so edits to the points or style
	    // take effect on the next call.
	    Object[] replaceArgs = this.getLineParams();
		
		// An empty argument array means the line has no points, so an empty map is stored instead
		// of parsing the template.
		if (replaceArgs.length == 0) {
            htmlStr.setValue(new HashMap<String, String>());
		}else {
            htmlStr.setValue(this.parseTemplate(replaceArgs));
		}
		
		return htmlStr.getValue();
	}

	@Override
	public Component createNewInstance() {
		Component newInstance = new LineComponent();
		return newInstance;
	}

	@Override
	public String GetHelpID() {
		return "Component.Polyline";
	}

	public LineProperty.Weight getWeight() {
		return (LineProperty.Weight) weight;
	}

	public LineProperty.LineColor getColor() {
		return (LineProperty.LineColor) color;
	}

	public LineProperty.Dashed getDashed() {
		return (LineProperty.Dashed) dashed;
	}

	public LineProperty.Transparency getTransparency() {
		return (LineProperty.Transparency) transparency;
	}

	public LineProperty.Points getPoints() {
		return (LineProperty.Points) points;
	}

	public void setPoints(List<Point> points) {
		this.points.setValue(points);
	}

	public Point getCenterPoint() {
		return centerPoint;
	}

	public void setCenterPoint(Point centerPoint) {
		this.centerPoint = centerPoint;
	}

	/**
	 * @return template arguments for the line, or an empty array if it has no points
	 */
	public Object[] getLineParams() {
		List params = new ArrayList();

		List<Point> ps = this.getPoints().getValue();
		
		if (!ps.isEmpty()) {
			// A negative z-index is clamped to 0 before it is passed on. For example, -3 becomes
			// 0.
			Integer index = getZIndex().getValue();
			if (index < 0) {
				index = 0;
			}
			String borderColor = Utils.Color2RGBString(this.getColor().getValue());
			Integer borderWidth = this.getWeight().getValue();
			// Transparency is a percentage that is turned into opacity. A transparency of 30 gives
			// 70 for the filter string and 0.7 for the style value.
			Integer opacity = 100 - this.getTransparency().getValue();
			float tempOpacity = opacity / 100f;
			String dashStr = this.getSvgDrawStrokeDashed(this.getWeight().getValue(), this.getDashed().getValue());

			StringBuilder pointStrs = new StringBuilder();
			int leng = ps.size();

			for (int i = 0; i < leng; i++) {
				Point point = ps.get(i);
				// Each point is moved 8 left and 8 up and written as "x,y " with a trailing space.
				// For example, (20,30) becomes "12,22 ".
				int x = point.x - 8;
				int y = point.y - 8;
				
				String str = x + "," + y + " ";
				pointStrs.append(str);
			}

			// The nine arguments are added in this order: id, colour, width, dash pattern, filter
			// string, opacity fraction, points, z-index and cap style.
			params.add(getId());//svg style	
			params.add(borderColor);
			params.add(borderWidth);
			params.add(dashStr);
			params.add("Alpha(opacity=" + opacity + ")");// ie
			params.add(tempOpacity);
			params.add(pointStrs);
			params.add(index);
			params.add(LINE_CAP_STYLE_VALUE);
		}
		
		return params.toArray();
	}
	
	/**
	 * Builds the SVG stroke dash pattern for a line style.
	 *
	 * @param weight line weight
	 * @param dashStyle dash style id
	 * @return dash pattern string
	 */
	public String getSvgDrawStrokeDashed(Integer weight,Object dashStyle) {

		// Solid, and any id that matches none of the branches, including null or a non-String
		// value, gives "0".
		String dashStr = "0";
		
		final String Solid = "0";
		final String RoundDot = "1";
		final String SquareDot = "2";
		final String Dash = "3";
		final String DashDot = "4";
		final String LongDash = "5";
		final String LongDashDot = "6";
		final String LongDashDotDot = "7";
		
		// The ids are compared as Strings, so an Integer 1 would not match "1" and would fall
		// through to "0".
		if (RoundDot.equals(dashStyle)) {
			// With integer division, weight 5 gives 5/10 = 0, so the pattern is "0 7".
			dashStr = (weight/10) + " " + (weight + 2);
		} else if (SquareDot.equals(dashStyle)) {
			dashStr = (weight) + " " + (weight + 2);
		} else if (Dash.equals(dashStyle)) {
			// With weight 2 the pattern is "8 6".
			dashStr = (weight + 6) + " " + (weight + 4);
		} else if (DashDot.equals(dashStyle)) {
			dashStr = (weight + 6) + " " + (weight + 4) + " " + (weight + 2) + " " + (weight + 4);
		} else if (LongDash.equals(dashStyle)) {
			dashStr = (weight + 10) + " " + (weight + 4);
		} else if (LongDashDot.equals(dashStyle)) {
			// The first four numbers are written twice before the tail. With weight 2 this gives
			// "12 6 8 6 12 6 8 6 4 6".
			dashStr = (weight + 10) + " " + (weight + 4) + " "
					+ (weight + 6) + " " + (weight + 4) + " ";
			dashStr = dashStr + dashStr + (weight + 2) + " " + (weight + 4);
		} else if (LongDashDotDot.equals(dashStyle)) {
			dashStr = (weight + 10) + " " + (weight + 4) + " "
					+ (weight + 6) + " " + (weight + 4) + " " + (weight + 2) + " " + (weight + 4) + " ";
			dashStr = dashStr + (weight + 10) + " " + (weight + 4) + " " + (weight + 2) + " " + (weight + 4);
		}
		return dashStr;
	}
	
	/**
	 * Passed as the last template argument for every line.
	 */
	public static final String LINE_CAP_STYLE_VALUE = "round";

}
