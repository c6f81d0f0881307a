/*
 * Presentation document that loads slide, notes, layout and master parts on demand and decides how
 * much memory they may keep. getSlide is the central path: it checks heap use and the slide's
 * stored size, then either swaps out cached parts, loads the part and tracks it, or replaces a
 * slide that is too large with an empty one. The get*Part overrides ask the base class first and
 * only on a miss create or load through the SlideDeck. createNotesSlide and getNotesMasterPart
 * build new parts node by node with NodeCursor appends and wire them in with relationships. The
 * text helpers at the end walk a node's sibling chain to collect descendants.
 */
package unnamed;

import cn.norvavio.moffice.presentation.AppConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 演示文稿文档，用于打开、关闭文档以及管理幻灯片部件的加载与释放。
 */
public final class PresentationDocument extends BaseDocument {
	/**
	 * Forwards partAdded to its own set of listeners; getListener returns this object.
	 */
	PartListener      listener;
	/**
	 * Shared pool from MmapPool.getInstance, passed to the MemoryManager on creation.
	 */
	MmapPool pool;
    /**
     * Decides which parts stay resident, are tracked, or are swapped out; getSlide, createSlide
     * and loadPart all go through it.
     */
    MemoryManager memoryManager;
    /**
     * Slide order, paths, keys and entries; every index-based method in this class resolves
     * through it.
     */
    SlideList slideList;
	
	/**
	 * Order matters: the pool must be fetched before MemoryManager.create receives it together
	 * with this document.
	 */
	public PresentationDocument() {
		listener = new PartListener();
		pool = MmapPool.getInstance();
		memoryManager = MemoryManager.create(this, pool);
		slideList = new SlideList();
	}
	
    @Override
    public final SlideDeck getPresentation() {
        return super.getPresentation();
    }
    
	@Override
	public final SlideDocument.Listener getListener() {
		return listener;
	}

	// =========== implements BaseDocument
	@Override
	public final PresentationFormat getDocumentType() {
		return super.getPresentation().getDocumentType();
	}

    @Override
    public final Map<String, SlidePartHolder> getParts() {
        return partMap.getAll();
    }
    
    @Override
    public final List<String> getSlideNames() {
        return slideList.getSlideNames();
    }
    /**
     * Walks slideParts in order and keeps only the names of visible entries; the result is a new
     * list, empty when none is visible.
     */
    @Override
    public final List<String> getVisibleNames() {
        List<String> visParts = new ArrayList<String>();
        for (int i = 0; i < slideParts.size(); i++) {
			if(slideParts.get(i).isVisible()){
                visParts.add(slideParts.get(i).getName());
			}
        }
        return visParts;
    }

	@Override
	public final int getSlideCount() {
		return slideList.getSlideCount();
	}

	@Override
	public final SlideList getSlideList() {
		return slideList;
	}

	/**
	 * For each slide entry, a loaded slide part is released through slidePartManager and marked
	 * unloaded, then each loaded part entry of that slide is released through notesPartManager,
	 * marked unloaded and cleared.
	 */
	public final void releaseUnusedParts() {
		// 第一次尝试:找到要释放的Slide，释放它
		// 第二次尝试:找到要释放的Notes，释放它
		for (int i = 0; i < this.slideList.getSize(); i++) {
			String slidePath = this.slideList.getSlideKey(i);
			// Entries are looked up by the slide key; a key with no entry skips both the slide and
			// its parts.
			SlideListEntry tmpSe = this.slideList.getSlideEntry(slidePath);
			if (tmpSe != null) {
				if (tmpSe.isLoaded()) {
					SlidePartHolder holder = this.getSlidePart(slidePath);
					this.slidePartManager.release(holder);
					tmpSe.setLoaded(false);
				}
				
				// The part count is read once when the loop starts, from the entry's parts
				// collection.
				for (int j = 0, count = tmpSe.parts.size(); j < count; ++j) {
					// getPartName(j, i) resolves the j-th part name of slide i and, when that name
					// is empty, first attaches the slide part to the entry.
					String path = this.getPartName(j, i);
					PartEntry pe = tmpSe.getPartEntry(path);
					if(pe != null) {
						if (pe.isLoaded()) {
							SlidePartHolder holder = this.getNotesPart(path);
							this.notesPartManager.release(holder);
							pe.setLoaded(false);
							pe.clear();
						}
						
					}
				}
			}
		}
	}

	/**
	 * The presentation is closed first, then this document is detached from the slide list.
	 */
	public final void close() {
		super.getPresentation().close();
		slideList.detach(this);
	}


    public final MemoryManager getMemoryManager() {
        return memoryManager;
    }

	/**
	 * Only notes slides, notes masters and themes have a part list here; any other relationship
	 * type gives an empty list.
	 */
	@Override
	public final List<String> getRelatedPartNames(RelationshipType type) {
		List<String> finalParts = new ArrayList<String>();
		PartList partList = null;
		switch (type) {
			case NOTESLD:
				partList = this.notesSlideParts;
				break;
			case NOTEMASTER:
				partList = this.notesMasterParts;
				break;
			case THEME:
				partList = this.themeParts;
				break;
		}
		if (partList != null) {
			// Only visible entries contribute their names, in list order.
			for (int i = 0; i < partList.size(); i++) {
				if (partList.get(i).isVisible()) {
					finalParts.add(partList.get(i).getName());
				}
			}
		}
		 
		return finalParts;
	}
	
	/**
	 * Reads the name property of the node right after the notes slide's root; returns an empty
	 * string when the holder is null or the property is null.
	 */
	public final String getSlideName(int partIndex, int slideIndex) {
	    // 通过cSld->name获取名称
		SlidePartHolder noteSlideHolder = this.getNotesPart(this.getPartName(partIndex, slideIndex));
		if (noteSlideHolder != null) {
			TextRunList noteSlide = noteSlideHolder.getContent();
			NodeCursor cursor = new NodeCursor(noteSlide.getRoot());
			cursor.next(); // cSld
			// use cSld element. property is "name".
			Property p = cursor.getNode().getProperty(PropertyKey.PR_P2006_CSLD_NAME);
			if (p != null) {
				return (String) p.getValue();
			}
		}
		return "";
	}
    
	/**
	 * Looks up the entry by slide index; an empty name causes the slide part keyed by that index
	 * to be attached and the name read once more, and that second result is returned even if still
	 * empty. Example: getPartName(0, 2) reads the first part name of entry 2.
	 */
	public final String getPartName(int counter, int index) {
		SlideListEntry entry = slideList.getEntries()[index];
		String res =  entry.getPartNameAt(counter);
        if ("".equals(res)) {
        	entry.attach(this.getSlidePart(getSlideKey(index)));
        	res = entry.getPartNameAt(counter);
        }
        return res;
	}

	/**
	 * Puts a blank slide into the indexed part: one P2006_SLD node with a default format and
	 * background, marked ALWAYSIN_MEM and kept resident by the memory manager.
	 */
	@Override
	public final void createSlide(int index) {
		// Unlike getSlide, index may equal getSlideCount, one past the last slide.
		if (index < 0 || index > this.getSlideCount()) {
			throw new IndexOutOfBoundsException();
		}
		SlidePartHolder holder = super.getPart(slideList.getSlidePath(index));
		TextRunList content = new TextRunList();
		Node slideNode = content.appendNode(new NodeCursor(content), ElementType.P2006_SLD);
		holder.setContent(content);
		SlideFormat format = new SlideFormat();
		slideNode.setFormat(format);
		// 默认幻灯片尺寸（EMU）
		format.setSize(9.144E06F, 6.858E06F);
		format.setBackground(new Background(Fill.DEFAULT_FILL));
		holder.setState(PartState.ALWAYSIN_MEM);
		memoryManager.keepResident(holder);
	}

	/**
	 * Synchronized on this document, so loading and swapping by concurrent callers happen one at a
	 * time.
	 */
	@Override
	public final synchronized SlidePartHolder getSlide(int index) {
		if (index < 0 || index >= this.getSlideCount()) {
			throw new IndexOutOfBoundsException();
		}
		
		String filepath = slideList.getSlidePath(index);
		SlidePartHolder holder = super.getPart(filepath);
	    // Only NOT_IMPORT parts are loaded; IN_POOL parts are just marked used, and parts in any
	    // other state are returned as they are.
	    if(holder.getState() == PartState.NOT_IMPORT) {
	        Runtime rt = Runtime.getRuntime();
	        // Used heap is total minus free; above the large cache threshold every part is swapped
	        // out and a collection requested, otherwise only the cache is released.
	        long usedMem = rt.totalMemory() - rt.freeMemory();
	        if(usedMem > AppConfig.getMemoryCacheLarge()){
	            if (DEBUG){
	                PlatformLog.debug("DOC", String.format("free mem too low(used %dK), swap all.", usedMem / 1024));
	            }	                
	            memoryManager.swapAll();
	            // System.gc only requests a collection; the JVM may ignore it.
	            System.gc();
	        } else{
	            memoryManager.releaseCache();
	        }
	        
	        // Stays 0 when DEBUG is off; it is read only inside DEBUG blocks.
	        long starttime =0;
	        if(DEBUG) {
	            starttime = System.currentTimeMillis();
	        }
	        
	        if(DEBUG) {
	            PlatformLog.debug("DOC", String.format("MEM max %dK total %dK free %dK", rt.maxMemory() / 1024, rt.totalMemory() / 1024, rt.freeMemory() / 1024));
	        }
	        // The slide's stored size picks the path: above the medium threshold the slide is
	        // replaced by a blank one through createSlide; above the small threshold all parts are
	        // swapped out before loading; anything smaller loads directly. Example: a size between
	        // the small and medium thresholds runs swapAll and then loads.
	        long size = super.getPresentation().getSlideSize(index);
	        if(DEBUG) {
	            PlatformLog.debug("DOC", "slide " + index + " size: " + size / 1024 + "K");
	        }
	        if(size > AppConfig.getMemoryCacheMedium()) {
	            if(DEBUG) {
	                PlatformLog.debug("DOC", "slide " + index + " size(" + size / 1024 + "K) is HUGE, we can't handle it. ");
	            }
	            this.createSlide(index);
	        } else{
	            if(size > AppConfig.getMemoryCacheSmall()) {
	                memoryManager.swapAll();
	                System.gc();
	                if(DEBUG){
	                    PlatformLog.debug("DOC", "slide " + index + " size(" + size / 1024 + "K) too big, SwapAll. ");
			            PlatformLog.debug("DOC", String.format("MEM after swap all max %dK total %dK free %dK", rt.maxMemory() / 1024, rt.totalMemory() / 1024, rt.freeMemory() / 1024));
	                }
	            }
	            if(DEBUG){
	                PlatformLog.debug("DOC", "read slide " + index + " size time span:" + (System.currentTimeMillis() - starttime));
	            }
	            
	            // The notes path is derived from the slide path and a slide path derived back from
	            // it; both parts are created when missing, before the slide part itself is loaded.
	            String notesPath = super.getPresentation().getNotesPath(filepath);
	            String slidePath = super.getPresentation().getSlidePathFromNotes(notesPath);
	            
	            if(this.getSlidePart(slidePath) == null) {
	                super.getPresentation().createSlidePart(slidePath);
	            }
	            
	            if(this.getNotesPart(notesPath) == null) {
	                super.getPresentation().createNotesPart(notesPath);
	            }

	            // The loaded holder replaces the one fetched above; it is marked IN_MEM and handed
	            // to the memory manager to track.
	            holder = super.getPresentation().loadSlidePart(filepath);
	            holder.setState(PartState.IN_MEM);
	            
	            if(DEBUG){
	                PlatformLog.debug("DOC", "load slide " + index + " time span:" + (System.currentTimeMillis() - starttime) );
	            }
	            memoryManager.track(holder);
	        }
	    } else if(holder.getState() == PartState.IN_POOL){
	        // The cache is released before the part is marked used, the same order loadPart uses.
	        memoryManager.releaseCache();
	        memoryManager.markUsed(holder);
	    }
	    
		return holder;
	}
	
	public final String getSlidePath(int index) {
		return this.slideList.getSlidePath(index);
	}
	
	public final String getSlideKey(int index) {
		return this.slideList.getSlideKey(index);
	}

	/**
	 * Same name lookup as getSlideName but on the slide part; the name is returned unless the
	 * property reports empty.
	 */
	public final String getSlideTitle(int index) {
		SlidePartHolder
			slideHolder = this.getSlidePart(this.getSlideKey(index));
		if (slideHolder != null) {
			TextRunList slideContent = slideHolder.getContent();
			NodeCursor cursor = new NodeCursor(slideContent.getRoot());
            cursor.next();// cSld
			Property p = cursor.getNode().getProperty(PropertyKey.PR_P2006_CSLD_NAME);
			if (!p.empty()) {
				return (String) p.getValue();
			}
		}
		return "";
	}

	@Override
	public final PartEntry getPartEntry(String key) {
		return this.slideList.getPartEntry(key);
	}

	/**
	 * The base-class lookup runs first; the presentation is asked only when it misses.
	 */
	@Override
	public final SlidePartHolder findPart(String key) {
	    SlidePartHolder part = super.findPart(key);
	    if(part == null){
	        part = super.getPresentation().findSlidePart(key);
	    }
	    return part;
	}
	
    @Override
    public final SlidePartHolder getSlidePart(String path) {
	    // A miss falls back to creating the slide part through the presentation instead of
	    // returning the null.
	    SlidePartHolder part = super.getSlidePart(path);
	    if(part == null){
	        part = super.getPresentation().createSlidePart(path);
	    }
	    return part;
	}

    @Override
	public final SlidePartHolder getNotesPart(String path) {        
	    // A miss falls back to creating the notes part through the presentation.
	    SlidePartHolder part = super.getNotesPart(path);
	    if(part == null){
	        part = super.getPresentation().createNotesPart(path);
	    }
	    return part;
    }

	@Override
	public final SlidePartHolder getPart(String path) {
		return super.getPart(path);
	}
	
    @Override
    public final SlidePartHolder getLayoutPart(String path) {
	    // A miss loads the layout part from the presentation.
	    SlidePartHolder part = super.getLayoutPart(path);
	    if(part == null){
	        part = super.getPresentation().loadLayoutPart(path);
	    }
	    return part;
	}

    @Override
	public final SlidePartHolder getMasterPart(String path) {
	    // A miss loads the master part from the presentation.
	    SlidePartHolder part = super.getMasterPart(path);
	    if(part == null){
	        part = super.getPresentation().loadMasterPart(path);
	    }
	    return part;
	}
    
    /**
     * Three attempts in order: the base class, the presentation's loadMasterPart, and finally a
     * build with NotesMasterBuilder, which also links the new master into the slide master.
     */
    @Override
    public final SlidePartHolder getNotesMasterPart(String key) {
        SlidePartHolder pt = super.getNotesMasterPart(key);
        if (pt == null) {
            pt = super.getPresentation().loadMasterPart(key);
        }
        if(pt == null) {
        	// Reached only when both lookups return null; the built part is what gets returned.
        	NotesMasterBuilder builder = new NotesMasterBuilder();
            pt = builder.build(this);
            
            // The slide master receives a notes-master relationship to the fixed notesMaster1
            // path, with the master's own part name as source.
            SlidePartHolder master = this.getMasterHolder();
            String partname = master.getRelations().getSourceName();
            Relationship rel = new Relationship(
                    RelationshipType.RELATIONSHIPS_NOTESMASTER,
                    "/ppt/notesMasters/notesMaster1.xml", partname);
            
            master.getRelations().add(rel);
            
            // A notesMasterIdLst is appended through the cursor of sldMasterIdLst. Its one
            // notesMasterId carries the id the relationship was given as the rId property.
            Node rn = master.getRootNode().findNode(ElementType.P2006_SLDMASTERIDLST, 0);
            XmlCursor cursor = rn.getCursor();
            NodeCursor tmp = new NodeCursor(cursor.getNextSibling());
            
            final Node notesMaster = rn.getOwner().appendNode(tmp, ElementType.P2006_NOTESMASTERIDLST);
            tmp = new NodeCursor(notesMaster.getCursor());
            ShapeNode n1 = notesMaster.getOwner().appendNode(tmp, ElementType.P2006_NOTESMASTERID);
            n1.setProperty(PropertyKey.PR_P2006_NOTESMASTERID_RID, rel.getId());
            pt.setModified(true);
            master.setModified(true);
        }
        
        return pt;
    }

    @Override
    public final SlidePartHolder getHandoutPart(String path) {
        // A missing handout part is loaded with loadMasterPart, the same call used for slide
        // masters.
        SlidePartHolder part = super.getHandoutPart(path);
        if(part == null){
            part = super.getPresentation().loadMasterPart(path);
        }
        return part;
    }

	@Override
	public final SlidePartHolder getPartOrFallback(String key) {
	    // On a miss the presentation loads a fallback part; if that also returns null, the base
	    // lookup runs once more and its result, possibly null, is returned.
	    SlidePartHolder part = super.getPartOrFallback(key);
	    if(part == null){
	        part = super.getPresentation().loadFallbackPart(key);
	        if(part == null){
	            part = super.getPartOrFallback(key);
	        }
	    }
	    return part;
	}
	
	/**
	 * Creates a notes slide for the indexed slide: derives a number from the slide file name,
	 * creates the part, links notes to slide and notes master and slide to notes, then fills a
	 * fixed node tree whose body placeholder holds the text. Always returns true.
	 */
	public final boolean createNotesSlide(int index, String text) {
		// 首先以当前slide的partName生成noteSlide的partName
		String path = this.getSlidePath(index);
		SlidePartHolder slidePart = super.getPart(path);
		RelationshipSet srcRS = slidePart.getRelations();
		
		String n = "";
		char c;
		// Scans backwards from just before the last dot, prepending digits until the first
		// non-digit; index 0 is never read. Example: /ppt/slides/slide12.xml gives n = "12" and no
		// = 12; a name with no digits before the dot, or with no dot, gives 0.
		for (int e = path.lastIndexOf(".") - 1; e > 0; e--) {
			c = path.charAt(e);
			if (c >= '0' && c <= '9') {
				n = c + n;
			} else {
				break;
			}
		}
		int no = 0;
		if (n.length() > 0) {
			no = Integer.parseInt(n);
		}
		
		// Example: no = 12 gives /ppt/noteSlides/noteSlide-12.xml.
		String noteSlidePath = "/ppt/noteSlides/" + 
				"noteSlide-" + no + ".xml";
		SlidePartHolder noteSlidePart = super.createPart(noteSlidePath, null,
				RelationshipType.NOTESLD);

		RelationshipSet noteRS = noteSlidePart.getRelations();
		// The notes slide's first relationship points back at the slide's own path.
		noteRS.add(new Relationship(
				RelationshipType.RELATIONSHIPS_SLIDE,
				path, noteRS.getSourceName()));

		SlidePartHolder sourceMaster = this.getMasterHolder();
		Collection<Relationship> notesMasterRelations = sourceMaster
				.getRelations().getRelationships(
						RelationshipType.RELATIONSHIPS_NOTESMASTER);
		String target = null;
		if (notesMasterRelations != null && notesMasterRelations.size() > 0) {
			// toArray()[0] takes whichever relationship the collection yields first.
			target = ((Relationship) notesMasterRelations.toArray()[0])
					.getTarget();
		} else {
			// has no notesMaster relationship, create new one
			new NotesSlideBuilder().build(this);
			// Without one, a notes master is built and its target is read from this document.
			target = this.getNotesMasterPart("/ppt/notesMasters/notesMaster1.xml").getTarget();
		}

		// The notes slide then points at the notes-master target found or built above.
		noteRS.add(new Relationship(
				RelationshipType.RELATIONSHIPS_NOTESMASTER,
				target, noteRS.getSourceName()));

		// The slide gets the reverse link, a notes-slide relationship to the new path.
		srcRS.add(new Relationship(
			RelationshipType.RELATIONSHIPS_NOTESSLIDE,
			noteSlidePath, srcRS.getSourceName()));
		
		TextRunList cxt = new TextRunList();
		NodeCursor noteSlideCursor = new NodeCursor(cxt);
		// The tree is filled only when the part has no content yet.
		if(noteSlidePart.getContent() == null){
            // After each append, previous() moves the cursor into the new element and next() moves
            // back out to its parent's level; this gives notes > cSld > spTree > nvGrpSpPr >
            // (cNvPr, cNvGrpSpPr, nvPr).
            cxt.appendNode(noteSlideCursor, ElementType.P2006_NOTES);
            noteSlideCursor.previous();
            cxt.appendNode(noteSlideCursor, ElementType.P2006_CSLD);
            noteSlideCursor.previous();
            cxt.appendNode(noteSlideCursor, ElementType.P2006_SPTREE);
            noteSlideCursor.previous();
            cxt.appendNode(noteSlideCursor, ElementType.P2006_NVGRPSPPR);
            noteSlideCursor.previous();
            ShapeNode node = cxt.appendNode(noteSlideCursor, ElementType.P2006_CNVPR);
            // The group's cNvPr gets id 1 and an empty name.
            node.setProperty(PropertyKey.PR_P2006_CNVPR_ID, Integer.valueOf(1));
            node.setProperty(PropertyKey.PR_P2006_CNVPR_NAME, "");
            cxt.appendNode(noteSlideCursor, ElementType.P2006_CNVGRPSPPR);
            cxt.appendNode(noteSlideCursor, ElementType.P2006_NVPR);
            noteSlideCursor.next();
            // grpSpPr holds an xfrm whose offset, extent, child offset and child extent are all
            // zero.
            cxt.appendNode(noteSlideCursor, ElementType.P2006_GRPSPPR);
            noteSlideCursor.previous();
            cxt.appendNode(noteSlideCursor, ElementType.A2006_XFRM);
            noteSlideCursor.previous();
            node = cxt.appendNode(noteSlideCursor, ElementType.A2006_OFF);
            node.setProperty(PropertyKey.PR_A2006_OFF_X, Integer.valueOf(0));
            node.setProperty(PropertyKey.PR_A2006_OFF_Y, Integer.valueOf(0));
            node = cxt.appendNode(noteSlideCursor, ElementType.A2006_EXT);
            node.setProperty(PropertyKey.PR_A2006_EXT_CX, Integer.valueOf(0));
            node.setProperty(PropertyKey.PR_A2006_EXT_CY, Integer.valueOf(0));
            node = cxt.appendNode(noteSlideCursor, ElementType.A2006_CHOFF);
            node.setProperty(PropertyKey.PR_A2006_CHOFF_X, Integer.valueOf(0));
            node.setProperty(PropertyKey.PR_A2006_CHOFF_Y, Integer.valueOf(0));
            node = cxt.appendNode(noteSlideCursor, ElementType.A2006_CHEXT);
            node.setProperty(PropertyKey.PR_A2006_CHEXT_CX, Integer.valueOf(0));
            node.setProperty(PropertyKey.PR_A2006_CHEXT_CY, Integer.valueOf(0));
            // Two next() calls climb out of xfrm and grpSpPr, so p:sp becomes a sibling of them
            // inside spTree.
            noteSlideCursor.next();
            noteSlideCursor.next();
            cxt.appendNode(noteSlideCursor, ElementType.P2006_SP);
            noteSlideCursor.previous();
            cxt.appendNode(noteSlideCursor, ElementType.P2006_NVSPPR);
            noteSlideCursor.previous();
            node = cxt.appendNode(noteSlideCursor, ElementType.P2006_CNVPR);
            // The body shape's cNvPr gets a fixed id and name; its spLocks forbid grouping and
            // arrowhead changes.
            node.setProperty(PropertyKey.PR_P2006_CNVPR_ID, Integer.valueOf(616451));
            node.setProperty(PropertyKey.PR_P2006_CNVPR_NAME, "Rectangle 3");
            cxt.appendNode(noteSlideCursor, ElementType.P2006_CNVSPPR);
            noteSlideCursor.previous();
            node = cxt.appendNode(noteSlideCursor, ElementType.A2006_SPLOCKS);
            node.setProperty(PropertyKey.PR_A2006_SPLOCKS_NOGRP, "1");
            node.setProperty(PropertyKey.PR_A2006_SPLOCKS_NOCHANGEARROWHEADS, "1");
            noteSlideCursor.next();
            cxt.appendNode(noteSlideCursor, ElementType.P2006_NVPR);
            noteSlideCursor.previous();
            node = cxt.appendNode(noteSlideCursor, ElementType.P2006_PH);
            // A body placeholder with idx 1 marks this shape as the notes text area.
            node.setProperty(PropertyKey.PR_P2006_PH_TYPE, PlaceholderKind.body);
            node.setProperty(PropertyKey.PR_P2006_PH_IDX, "1");
            noteSlideCursor.next();
            noteSlideCursor.next();
            cxt.appendNode(noteSlideCursor, ElementType.P2006_SPPR);
            cxt.appendNode(noteSlideCursor, ElementType.P2006_TXBODY);
            noteSlideCursor.previous();
            // txBody holds bodyPr, lstStyle and one paragraph a:p > a:r > a:t.
            cxt.appendNode(noteSlideCursor, ElementType.A2006_BODYPR);
            cxt.appendNode(noteSlideCursor, ElementType.A2006_LSTSTYLE);
            cxt.appendNode(noteSlideCursor, ElementType.A2006_P);
            noteSlideCursor.previous();
            cxt.appendNode(noteSlideCursor, ElementType.A2006_R);
            noteSlideCursor.previous();
            cxt.appendNode(noteSlideCursor, ElementType.A2006_T);
            // previous() yields the cursor inside a:t, where a text node is created holding the
            // caller's text.
            TextNode2 text1 = new TextNode2(noteSlideCursor.previous());
            text1.setText(text);
        }
		// Content and the modified flag are set whether or not the tree was filled above.
		noteSlidePart.setContent(cxt);
		noteSlidePart.setModified(true);
		
		return true;
	}
	
	/**
	 * Forwards partAdded to a synchronized set of listeners; looping over a toArray snapshot lets
	 * the set change during the loop without ConcurrentModificationException.
	 */
	public final class PartListener implements SlideDocument.Listener {
		private Set<SlideDocument.Listener> listeners = 
				Collections.synchronizedSet(new HashSet<SlideDocument.Listener>());
		
		@Override
		public final void partAdded(SlidePartHolder node) {
			
			Object[] lsv = this.listeners.toArray();
			if (DEBUG) {
				PlatformLog.debug("DOC", String.format("Listener count in Doc.PartAdded:%d.", lsv.length));
			}
			// Each registered listener must also be a TextRunList.Listener, or the cast throws
			// ClassCastException.
			for (int i = 0; i < lsv.length; i++) {
				((TextRunList.Listener) lsv[i]).onPartAdded(node);
			}
		}
	}

	/**
	 * Counts the slide-layout relationships of the indexed slide's part; -1 when the part is
	 * missing or there is no such relationship collection. super.getSlidePart is used, so a miss
	 * does not create the part.
	 */
	public final int getLayoutCount(int index) {
		SlidePartHolder part = super.getSlidePart(getSlideKey(index));
		if (part != null) {
			Collection<Relationship> layoutrs = part.getRelations()
					.getRelationships(RelationshipType.RELATIONSHIPS_SLIDELAYOUT);
			if (layoutrs != null) {
				return layoutrs.size();
			}
		} else {
			return -1;
		}

		return -1;
	}

	/** The index-th slide's part, read into memory. */
	public final SlidePartHolder getSlidePartAt(final int index) {
		return getSlide(index);
	}

	public final SlidePartHolder getSlidePartByPath(final String path) {
		return getSlidePart(path);
	}

	/** Any part of the document by its name, read into memory (from the package when not held yet). */
	public final SlidePartHolder getPartByTarget(final String target) {
		// A target that names a slide goes through getSlide, so the memory checks and loading
		// apply; other parts are read in when found, or come from the fallback lookup.
		final int index = slideList.findSlideIndex(target);
		if (index >= 0)
			return getSlide(index);
		final SlidePartHolder part = findPart(target);
		return part != null ? readIn(part) : getPartOrFallback(target);
	}

	/**
	 * The text of the shape whose cNvPr id is the given one on the index-th slide, its paragraphs
	 * on separate lines; empty when the slide has no such shape.
	 */
	public final String getPlaceholderText(final int index, final int id) {
		for (final Node properties : descendants(getSlide(index).getRootNode(), ElementType.P2006_CNVPR)) {
			final Property shapeId = properties.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
			// Ids are compared as strings, so a stored Integer 5 and a stored String "5" both
			// match id 5; the first matching cNvPr in document order wins.
			if (!shapeId.empty() && String.valueOf(id).equals(String.valueOf((Object) shapeId.getValue())))
				return textOf(properties.getAncestor(ElementType.P2006_SP));
		}
		return "";
	}

	/** The text of the slide's title placeholder, empty when it has none. */
	public final String getSlideLabel(final int index) {
		for (final Node placeholder : descendants(getSlide(index).getRootNode(), ElementType.P2006_PH)) {
			final Property type = placeholder.getProperty(PropertyKey.PR_P2006_PH_TYPE);
			// Only title and ctrTitle placeholders count; the first in document order decides, and
			// its enclosing p:sp supplies the text.
			if (!type.empty() && (type.getValue() == PlaceholderKind.title || type.getValue() == PlaceholderKind.ctrTitle))
				return textOf(placeholder.getAncestor(ElementType.P2006_SP));
		}
		return "";
	}

	/**
	 * Kept only for callers through the accessors below; nothing else in this class reads it.
	 */
	private SlideNode currentSlide;

	/** The slide the layout context shows (see PptContext.setNode), or null. */
	public final SlideNode getCurrentSlide() {
		return currentSlide;
	}

	public final void setCurrentSlide(final SlideNode slide) {
		currentSlide = slide;
	}

	/** Leaves no slide selected. */
	public final void clearSelection() {
		currentSlide = null;
	}

	/**
	 * The position of the index-th slide's layout among the layouts of its slide master, counted
	 * from 0; -1 when the slide has no layout or its master does not list it.
	 */
	public final int getLayoutId(final int index) {
		final SlideDeck deck = getPresentation();
		// getSlide loads the slide when needed and throws for a bad index before deck is checked.
		final String layoutPath = ((SlideNode) getSlide(index).getRootNode()).getLayoutPath();
		if (deck == null || layoutPath.length() == 0)
			return -1;
		// The lookup uses the resolved path while names are compared with layoutPath as stored.
		// Example: a master with three layouts whose second name equals layoutPath gives 1.
		final LayoutInfo layouts = slideList.findLayout(deck.resolvePath(layoutPath));
		if (layouts != null)
			for (int i = 0; i < layouts.getCount(); i++)
				if (layoutPath.equals(layouts.getName(i)))
					return i;
		return -1;
	}

	/** The elements of the type inside the given one, at any depth, in document order. */
	private static List<Node> descendants(final Node element, final ElementType type) {
		final List<Node> found = new ArrayList<Node>();
		// Depth needs no recursion: getNextSibling is followed from the element up to its getEnd
		// node, leaving out XmlCursor instances along the way. A null element gives an empty list.
		if (element != null)
			for (Node node = element.getNextSibling(); node != null && node != element.getEnd(); node = node.getNextSibling())
				if (node.getType() == type && !(node instanceof XmlCursor))
					found.add(node);
		return found;
	}

	/** The text of a shape's runs (a:r > a:t), its paragraphs on separate lines. */
	private static String textOf(final Node shape) {
		final StringBuilder text = new StringBuilder();
		for (final Node paragraph : descendants(shape, ElementType.A2006_P)) {
			// A newline goes before every paragraph but the first; paragraphs "A" and "B" give
			// "A\nB".
			if (text.length() > 0)
				text.append('\n');
			// Text comes from P2006_PIECE nodes, the type every TextNode2 constructor sets, and
			// the cast relies on those nodes being TextNode2.
			for (final Node piece : descendants(paragraph, ElementType.P2006_PIECE))
				text.append(((TextNode2) piece).getText());
		}
		return text.toString();
	}

    /**
     * Handles only IN_POOL parts, releasing the cache and marking the part used; unlike getSlide,
     * a NOT_IMPORT part is returned without being loaded.
     */
    public final synchronized SlidePartHolder loadPart(String path) {
        SlidePartHolder holder = super.getPart(path);
        if(holder.getState() == PartState.IN_POOL) {
            memoryManager.releaseCache();
            memoryManager.markUsed(holder);
        }
        return holder;
    }
}
