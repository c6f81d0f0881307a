/*
 * Marks a ContentBinder for paragraphs; it adds no methods of its own.
 */
package unnamed;

interface ParagraphBinder extends ContentBinder {
}
