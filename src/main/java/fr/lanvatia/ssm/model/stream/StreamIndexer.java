package fr.lanvatia.ssm.model.stream;

/**
 * The Class StreamIndexer. Assigns FROM_NODE and TO_NODE indexes to streams.
 *
 */
public class StreamIndexer {

	/**
	 * Moves a child from its old parent to a new parent. The TO_NODE of the
	 * child becomes the FROM_NODE of the new parent.
	 * 
	 * @param newParent
	 *            the new parent
	 * @param oldParent
	 *            the old parent
	 * @param child
	 *            the child
	 */
	public static void updateRelation(Stream newParent, Stream oldParent, Stream child){
		
		oldParent.removeChild(child);
		newParent.addChild(child);
		child.setParent(newParent);
		// If the new parent has no FROM_NODE yet, the child's TO_NODE becomes null.
		child.setTo_node(newParent.getFrom_node());
		
	}
	
	/** The current index. */
	private int currentIndex;

	/**
	 * Instantiates a new stream indexer.
	 */
	public StreamIndexer() {
		// Every allocation increments first, so the first index issued is 2.
		currentIndex = 1;
	}

	
	/**
	 * Link stream. The child's TO_NODE and the parent's FROM_NODE share the
	 * same node: the child's existing TO_NODE, else the parent's existing
	 * FROM_NODE, else a new index.
	 *
	 * @param parent
	 *            the parent
	 * @param child
	 *            the child
	 */
	public void linkStream(Stream parent, Stream child) {
		Integer node = null;
		Integer parentFromNode = parent.getFrom_node();
		Integer childToNode = child.getTo_node();
		if (parentFromNode != null) {
			node = parentFromNode;
		}
		// An existing child TO_NODE wins over the parent's FROM_NODE and overwrites it.
		if (childToNode != null) {
			node = childToNode;
		}
		if (node == null) {
			currentIndex++;
			node = currentIndex;
		}
		child.setTo_node(node);
		parent.setFrom_node(node);
		child.setParent(parent);
		parent.addChild(child);
	}

	/**
	 * The method assign a new TO_NODE to the root .
	 *
	 * @param root
	 *            the root
	 */
	public void indexRoot(Stream root) {
		// Always a fresh index, even if the root already has a TO_NODE.
		currentIndex++;
		root.setTo_node(currentIndex);
	}

	/**
	 * The method assigns a new FROM_NODE to a source.
	 *
	 * @param source
	 *            the source
	 */
	public void indexSource(Stream source) {
		// Always a fresh index, even if the source already has a FROM_NODE.
		currentIndex++;
		source.setFrom_node(currentIndex);
	}

}
