/*
 * Gathers the orders of a stream's children into an ascending list, empty when it has no children.
 */
package fr.lanvatia.ssm.model.stream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StreamUtil {
	
	
	public static List<Integer> getSortedChildOrder(Stream s){
		List<Stream> children = s.getChildren();		
		List<Integer> childrenOrders = new ArrayList<Integer>();
		if (!children.isEmpty()) {
			for (Stream child: children) {
				childrenOrders.add(child.getOrder());
			}				
			// Sorting puts the highest child order last.
			Collections.sort(childrenOrders);
		}
		return childrenOrders;
	}
}
