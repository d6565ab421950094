/*
 * Static helpers that reach the palette of the editor in focus and search its node tree.
 * getPaletteController casts the current editor to UDWEditorTopComponent and takes its component
 * palette. getPaletteRootNode builds on it to pull the root Node from the palette root's lookup.
 * findChildNode searches one level of children by display name.
 */
package com.zenridor.editor.palette;

import com.zenridor.editor.UDWEditorTopComponent;
import com.zenridor.libs.UdwUtils;
import com.zenridor.libs.UdwpTopComponent;

import org.netbeans.spi.palette.PaletteController;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * 关于Palette常用的一些方法工具
 * 
 */
public class LWEPaletteUtils {
	public static PaletteController getPaletteController(){
		UdwpTopComponent udwpTopComponent = UdwUtils.getCurrentEditor();
		// The cast throws ClassCastException if the current editor is some other UdwpTopComponent
		// type.
		UDWEditorTopComponent topComponent = (UDWEditorTopComponent) udwpTopComponent;
		PaletteController paletteController = topComponent.getCompPalette();

		return paletteController;
	}
	public static Node getPaletteRootNode(){
		PaletteController paletteController = getPaletteController();
		Node paletteRootNode = (Node) paletteController.getRoot().lookup(Node.class);
		return paletteRootNode;
	}
	/**
	 * 查找某节点下符合条件的子节点
	 * @param parentNode 父节点
	 * @param displayName 要查找的显示名称
	 * @return 找到的子节点，没有则为null
	 */
	public static Node findChildNode(Node parentNode,String displayName){
		if(parentNode==null||displayName==null){
			return null;
		}
		Node result = null;
		Children children = parentNode.getChildren();
		Node[] nodes = children.getNodes();
		for(Node node:nodes){
			String nodeDisplayName = node.getDisplayName();
			//首先保证子toolnodes中不存在该名称的节点，首先可以简单的认为名称除去头尾空拍后就是唯一的
			if(nodeDisplayName.trim().equals(displayName.trim())){
				result = node;
				break;
			}
		}
		return result;
	}
}
