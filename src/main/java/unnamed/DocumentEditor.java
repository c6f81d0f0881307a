/*
 * Holds one word-processing document as seven stories in the sections array, together with its
 * styles, media, settings, encryption options and an owner node that records edits for undo (an
 * UndoManager unless built for the server). A caller first picks a source with openStream,
 * openNewStream, openWithPassword, openNamed or openPath, then calls open. open detects the format
 * and hands the file to a binary, converted-file or plain-text loader. finishLoad then wires field
 * listeners, normalises header and footer ranges, refreshes fields and clears undo history. Edits
 * run inside beginEdit/endEdit pairs that hold the main story's write lock, open a transaction on
 * the owner, tell DocumentObservers at the outermost level and switch the modified state. dispose
 * releases everything, after which the instance is unusable.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Stack;

public class DocumentEditor extends OwnedNode
{
  /**
   * Tag for log and debug info.
   */
  private static final String TAG = null;

  /**
   * Result codes returned by open and the loaders; 0 means success, and toErrorCode maps a
   * loader's boolean result onto NO_ERROR or FORMAT_ERROR.
   */
  private static final int NO_ERROR = 0;

  private static final int FORMAT_ERROR = 2;

  /**
   * Returned by loadFile when detection reports an encrypted format but saveOptions is null or
   * holds a null or empty password.
   */
  private static final int BLANK_PASSWORD_ERROR = 6;

  /**
   * Returned when detectType throws FileParseException, and by loadFromStorage whenever decryption
   * fails, even though decrypt failure first sets FORMAT_ERROR.
   */
  private static final int PASSWORD_ERROR = 7;

  /**
   * Feeds a story's field events back into the same story as an ElementChange over the event range
   * with kind 3; finishLoad registers one per non-null section.
   */
  static final class FieldUpdateListener implements FieldEvents.Listener
  {
    Story element;

    FieldUpdateListener( Story element )
    {
      this.element = element;
    }

    @Override
    public final void onChanged( ChangeEvents.Args args, Object sender )
    {
      FieldEvents.Args fieldArgs = (FieldEvents.Args) args;
      CharRange range = fieldArgs.getRange();

      element.applyChange( new ElementChange( element, range, 3 ) );
    }
  }


  /**
   * Like FieldUpdateListener, but driven by paragraph events, and it passes the extra argument 11
   * to ElementChange.
   */
  static final class FieldRefreshListener implements ParaEvents.Listener
  {
    Story element;

    FieldRefreshListener( Story element )
    {
      this.element = element;
    }

    @Override
    public final void onChanged( ChangeEvents.Args args, Object sender )
    {
      ParaEvents.Args paraArgs = (ParaEvents.Args) args;
      CharRange range = paraArgs.getRange();

      element.applyChange( new ElementChange( element, range, 3, 11 ) );
    }
  }

  /**
   * Primary callbacks for the modified state; onBeforeChange is sent only on the first switch to
   * modified, guarded by the static beforeChangeFired flag.
   */
  public static interface DocumentListener
  {
    void onBeforeChange();

    void onAfterChange();

    void onModifiedChanged( boolean modified );
  }

  public static final class IdGenerator
  {
    private int lastId = 4096;

    private IdGenerator()
    {
    }

    public final int nextId()
    {
      return ++lastId;
    }
  }

  public static final class UpdateCounter extends OwnedNode
  {
    @Tracked
    private int count = 0;

    private UpdateCounter()
    {
    }

    public final int nextUpdateId()
    {
      attachToOwner();
      return ++count;
    }
  }

  public static final class TrackCounter extends OwnedNode
  {
    @Tracked
    private int count = 0;

    private TrackCounter()
    {
    }

    /**
     * Same pattern as UpdateCounter.nextUpdateId: attach to the owner, then pre-increment, so ids
     * start at 1.
     */
    public final int nextTrackId()
    {
      attachToOwner();
      return ++count;
    }
  }

  /**
   * Source stream set by setSource; StreamLoader reads it instead of a file only when fromStream
   * is true.
   */
  InputStream inputStream;

  boolean fromStream;

  /**
   * True after openNewStream. prepareOpen then passes fromInputStream false, so open reads
   * filePath, and getName skips the path and falls back to "noname" when no name is set.
   */
  boolean fromNewFile;

  /**
   * Encryption options; null means no password. Replaced by setSource, setSaveFileName and
   * loadFromStorage. Its password gates loadFile's encrypted branch, and saveAs and autoSave pass
   * it on for the three binary-type formats.
   */
  CryptInfo saveOptions;

  FileInfo fileInfo;

  String fileNameOverride;

  EntryTable classLoaderHolder;

  IdGenerator idGenerator = new IdGenerator();

  /**
   * Set once in the client constructor and never null afterwards until dispose; exposed through
   * getLegacyStore.
   */
  TextBuffer bookmarkStore = null;

  @Tracked
  WriterDocumentSettings documentSettings = new WriterDocumentSettings();

  @Tracked
  public PropertySet documentProperties = PropertySet.EMPTY;

  /**
   * Pool created with argument 1024, handed out by getStringPool and disposed in dispose.
   */
  PropertySetPool stringPool = PropertySetPool.create(1024);
  /**
   * Modified flag, always replaced as a whole value. markCommandModified finds this field by its
   * type to patch values held in recorded SwapCommands.
   */
  @Tracked
  private DocumentEditState editState = DocumentEditState.UNMODIFIED;
  @Tracked
  @Deprecated
  private LegacyStore legacyStore = null;
  @Tracked
  private String fileNameBase = null;
  private WriterPageSetupHelper pageSetupHelper;
  private HeaderFooterHelper headerFooterHelper;
  StyleManager styleManager;
  /**
   * Observers told about edits (nesting level 1), history steps (level 0) and host features;
   * dispose clears the list and sets it to null.
   */
  @Tracked(1)
  ArrayList<DocumentObserver> documentListeners = new ArrayList<DocumentObserver>();
  @Tracked
  public DocumentFileType documentType = DocumentFileType.PLAIN_TEXT;
  /**
   * Seven stories indexed by id. Index 0 is the main text whose lock, section table and shapes the
   * editor uses. Index 2 is where finishLoad and fixBreaks read header and footer ranges.
   */
  @Tracked(1)
  protected Story[] sections = new Story[7];
  ArrayList<Integer> breakPositions = new ArrayList<Integer>();
  StyleSheet styleSheet = new StyleSheet();
  MediaRegistry mediaRegistry = null;
  TableHelper tableHelper = null;
  TrackCounter trackCounter = new TrackCounter();
  UpdateCounter updateCounter = new UpdateCounter();
  IdAllocator contextHolder = new IdAllocator();
  private ClassLoader classLoader = null;
  /**
   * Private copy of the first shape of the main story, rebuilt by getCurrentPage whenever
   * pageDirty is set; the editor disposes it on rebuild and in dispose.
   */
  BackgroundShape currentPage = null;
  private boolean pageDirty = true;
  DocumentListener listener = null;
  DocumentListener secondaryListener = null;
  String mName;
  private String filePath;
  /**
   * Set true during completeLoad and for locked outermost transactions. savedUpdatingFields keeps
   * the value to restore when the outermost transaction ends.
   */
  boolean updatingFields = false;
  boolean savedUpdatingFields = false;
  /**
   * Write locks taken on the main story by pushLock; popLock releases the most recent one, so
   * pushes and pops must pair in LIFO order.
   */
  private Stack<WriteLock> lockStack = new Stack<WriteLock>();
  /**
   * Monitor and flag for the signalFinished/awaitFinished handshake, separate from the
   * synchronized methods that lock on this.
   */
  private final Object lock = new Object();
  private boolean finished = false;
  @Tracked
  StyleDefinitionCache documentCache;
  private boolean inBackgroundSave = false;
  /**
   * True from open until finishLoad or an early-error path in loadFile resets it; getCurrentPage
   * and setTrackChanges behave differently while it is set.
   */
  boolean loading = false;
  boolean dirty = false;
  private boolean trackChanges = false;
  public DocumentEditor()
  {
    this( false );
  }

  /**
   * With onServer true nothing is built: no owner, style cache, buffer or sections. Methods here
   * that call getOwner or index sections need an instance made with onServer false.
   */
  protected DocumentEditor( boolean onServer )
  {
    if( !onServer )
    {
      // The owner is set first because initSections calls attachToOwner and all later edits go
      // through getOwner.
      this.setOwner( new UndoManager() );
      this.documentCache = new StyleDefinitionCache( this );

      TextBuffer buffer;

      try
      {
        LargeTextBuffer largeTextBuffer = new LargeTextBuffer();

        // 128 * 2048 gives a capacity of 262144.
        largeTextBuffer.setCapacity( 128 * 2048 );
        buffer = largeTextBuffer;
      }
      catch( IOException ioe )
      {
        ioe.printStackTrace();
        // If the large buffer cannot be set up, a ChunkedTextBuffer is used instead, so
        // bookmarkStore is non-null either way.
        buffer = new ChunkedTextBuffer();
      }

      this.bookmarkStore = buffer;

      this.initSections();
      Bootstrap.init();
    }
  }

  /**
  * Sets source file to open.
  *
  * @param filePath path to open source file.
  * @param source open input stream.
  * @param fromInputStream is open from stream.
  *
  * @return always 0.
  */
  private int setSource( String filePath, InputStream source, boolean fromInputStream, String password )
  {
    this.filePath = StringUtils.normalizePath( filePath );
    this.inputStream = source;
    this.fromStream = fromInputStream;

    // A null password clears encryption; otherwise a STANDARD CryptInfo is built around the
    // password for loading and later saving.
    if( password == null )
    {
      saveOptions = null;
    }
    else
    {
      saveOptions = new CryptInfo();
      saveOptions.init( CryptInfo.STANDARD, password, null );
    }

    return 0;
  }

  /**
   * Loads a binary document through StreamLoader, reading the stream when fromStream is set and
   * otherwise the converted document from format detection. Encrypted input is decrypted first,
   * and a failed decrypt skips reading. finishLoad runs on every path that returns. completeLoad
   * and completeDeferred then run only on success, with updatingFields held true around them.
   */
  private int loadFromStorage( OfficeDocument officeDoc, FileFormat fileFormat, ProgressListener progressListener ) throws IOException
  {
    this.documentType = DocumentFileType.BINARY_DOCUMENT;

    StreamLoader loader;

    if( this.fromStream )
    {
      loader = new StreamLoader( this, this.inputStream, progressListener );
    }
    else
    {
      loader = new StreamLoader( this, officeDoc, progressListener );
    }

    int res = DocumentEditor.NO_ERROR;

    // A non-None fileFormat only reaches here after loadFile has checked that saveOptions holds a
    // non-empty password. The stream route always passes a null fileFormat.
    if( fileFormat != null && FileFormat.None != fileFormat )
    {
      if( loader.decrypt( saveOptions.password ) )
      {
        res = DocumentEditor.NO_ERROR;
      }
      else
      {
        res = DocumentEditor.FORMAT_ERROR;
      }

      // The loader's CryptInfo replaces the one built from the password, so later saves reuse what
      // decryption found.
      saveOptions = loader.getCryptInfo();
    }

    // A failed decrypt leaves FORMAT_ERROR, which sends control to the else branch and becomes
    // PASSWORD_ERROR. Read failures and loader exceptions stay FORMAT_ERROR.
    if( res == DocumentEditor.NO_ERROR )
    {
      progressListener.onStart();

      try
      {
        boolean b = loader.read();

        res = DocumentEditor.toErrorCode( b );
      }
      catch( IOException ioe )
      {
        Log.e( TAG, "IOException", ioe );
        res = DocumentEditor.FORMAT_ERROR;
      }
      catch( WriterModelException wme )
      {
        Log.e( TAG, "WriterModelException", wme );
        res = DocumentEditor.FORMAT_ERROR;
      }
    }
    else
    {
      res = DocumentEditor.PASSWORD_ERROR;
    }

    // finishLoad wires listeners, normalises header and footer ranges and reports onFinish or
    // onError before the loader's completion steps run.
    this.finishLoad( progressListener, res );
    this.updatingFields = true;

    if( res == DocumentEditor.NO_ERROR )
    {
      loader.completeLoad();
      loader.completeDeferred();
    }

    this.updatingFields = false;

    // On success finishLoad has already swapped listener for secondaryListener, so this reaches
    // the secondary callback.
    if( this.listener != null )
    {
      this.listener.onAfterChange();
    }

    loader.dispose();
    progressListener.onComplete();

    return res;
  }

  /**
   * Fires only for a non-null transaction at nesting level 1, the outermost edit. The size is read
   * once, so observers added during the callbacks are not called this round.
   */
  private void notifyEdit( CompositeCommand transaction, String stage )
  {
    if( transaction != null && getOwner().getLevel() == 1 )
    {
      int size = this.documentListeners.size();

      for( int i = 0; i < size; i++ )
      {
        DocumentObserver dObserver = this.documentListeners.get( i );

        dObserver.onEdit( transaction, stage );
      }
    }
  }

  /**
   * Counts how many of the last two positions in the range (end - 1 and end - 2) lie inside it and
   * are not '\r' in section 2's text. Example with start 10 and end 14: a non-'\r' at 13 and a
   * '\r' at 12 give count 1, so a paragraph is inserted at 13. Two non-'\r' characters give count
   * 2 and trim the range. Count 0 leaves it unchanged.
   */
  private void fixBreaks( ParagraphOps.RangeRef saveRef )
  {
    saveRef.getStart();
    saveRef.getEnd();

    int count = 0;

    if( saveRef.getStart() <= saveRef.getEnd() - 1 && !isCarriageReturnAt( saveRef.getEnd() - 1 ) )
    {
      count++;
    }

    if( saveRef.getStart() <= saveRef.getEnd() - 1 - 1 && !isCarriageReturnAt( saveRef.getEnd() - 1 - 1 ) )
    {
      count++;
    }

    if( 1 == count )
    {
      saveRef.select( saveRef.getEnd() - 1, saveRef.getEnd() - 1 );
      saveRef.insertParagraph();
      refreshLayout();
    }
    else if( 2 == count )
    {
      ParagraphOps.trimRange( this.sections[2], saveRef );
    }
  }

  /**
   * Runs after every loader attempt. On all outcomes it clears loading, re-enables the owner and
   * attaches field listeners. Only on success does it normalise the six header and footer ranges
   * and the break pairs, refresh fields, restore the modified flag and clear history. It ends with
   * onFinish or onError.
   */
  private void finishLoad( ProgressListener progressListener, int err )
  {
    this.loading = false;

    getOwner().setEnabled( true );

    for( int i = 0; i < this.sections.length; i++ )
    {
      Story section = this.sections[i];

      if( section != null )
      {
        section.getFieldEvents().addListener( new DocumentEditor.FieldUpdateListener( section ) );

        section.getParaEvents().addListener( new DocumentEditor.FieldRefreshListener( section ) );
      }
    }

    if( err == DocumentEditor.NO_ERROR )
    {
      // The primary listener is detached while normalising, so the edits below fire no modified
      // callbacks; it is set to secondaryListener afterwards.
      this.listener = null;

      boolean savedEditMode = this.editState.isModified();
      Story mainSection = this.sections[0];
      HeaderContext headerContext = this.sections[2].getHeaderContext();

      SectionTable sections = mainSection.getSectionTable();

      // Each section entry of the main story is bound to section 2's header context before any
      // header or footer range is examined.
      for( int i = 0; i < sections.size(); i++ )
      {
        SectionTable.SectionEntry sectionProperties = sections.get( i );

        ParagraphOps.bindHeaderContext( sectionProperties, headerContext );
      }

      boolean hasFootnotes = ParagraphOps.hasHeaderFooters( this.currentSectionTable(), this.sections[2] );

      // Each of the six ranges uses a fresh entry from newSectionProperties. For the first five,
      // fixBreaks runs when hasHeaderFooters returned true, and checkBreakRange runs otherwise.
      SectionTable.SectionEntry sectionProperties = this.newSectionProperties();
      ParagraphOps.RangeRef saveRef = ParagraphOps.getHeaderRange( this.sections[2], sectionProperties, HeaderFooterKind.HeaderFooterEvenPages );

      if( !hasFootnotes )
      {
        this.checkBreakRange( saveRef );
      }
      else
      {
        this.fixBreaks( saveRef );
      }

      sectionProperties = this.newSectionProperties();
      saveRef = ParagraphOps.getHeaderRange( this.sections[2], sectionProperties, HeaderFooterKind.HeaderFooterPrimary );

      if( !hasFootnotes )
      {
        this.checkBreakRange( saveRef );
      }
      else
      {
        this.fixBreaks( saveRef );
      }

      sectionProperties = this.newSectionProperties();
      saveRef = ParagraphOps.getFooterRange( this.sections[2], sectionProperties, HeaderFooterKind.HeaderFooterEvenPages );

      if( !hasFootnotes )
      {
        this.checkBreakRange( saveRef );
      }
      else
      {
        this.fixBreaks( saveRef );
      }

      sectionProperties = this.newSectionProperties();
      saveRef = ParagraphOps.getFooterRange( this.sections[2], sectionProperties, HeaderFooterKind.HeaderFooterPrimary );

      if( !hasFootnotes )
      {
        this.checkBreakRange( saveRef );
      }
      else
      {
        this.fixBreaks( saveRef );
      }

      sectionProperties = this.newSectionProperties();
      PropertySet propertySet = sectionProperties.properties;
      saveRef = ParagraphOps.getHeaderRange( this.sections[2], sectionProperties, HeaderFooterKind.HeaderFooterFirstPage );

      if( !hasFootnotes )
      {
        this.checkBreakRange( saveRef );
      }
      else
      {
        this.fixBreaks( saveRef );
      }

      sectionProperties = this.newSectionProperties();
      propertySet = sectionProperties.properties;
      saveRef = ParagraphOps.getFooterRange( this.sections[2], sectionProperties, HeaderFooterKind.HeaderFooterFirstPage );

      // The first-page footer is the exception: fixBreaks runs only when property 639 is present
      // and true and hasFootnotes holds; every other case goes to checkBreakRange.
      if( propertySet.containsKey( 639 ) && propertySet.getBoolean( 639 ) && hasFootnotes )
      {
        this.fixBreaks( saveRef );
      }
      else
      {
        this.checkBreakRange( saveRef );
      }

      // Break lists are read as (start, end) pairs, with j stepped twice per iteration. Example:
      // [2, 5, 9, 12] gives ranges 2–5 and 9–12, and a trailing odd value such as [2, 5, 9] is
      // ignored because bcount is size - 1. All seven sections must be non-null here.
      for( int i = 0; i < 7; i++ )
      {
        Story section = this.sections[i];

        if( section.getLength() > 0 && section.getBreaks() != null )
        {
          ArrayList breaks = section.getBreaks();

          int bcount = breaks.size() - 1;

          for( int j = 0; j < bcount; j++ )
          {
            int r = (( Integer ) breaks.get( j++ ));
            SectionRange val = new SectionRange( section, r, (( Integer ) breaks.get( j )));

            checkBreakRange( val );
          }
        }
      }

      // A single timestamp is taken before the loop, so every time field refreshed during this
      // load gets the same value.
      HashMap mapFields = new HashMap();

      mapFields.put( FieldKind.FieldTime, System.currentTimeMillis() );

      for( int i = 0; i < 7; i++ )
      {
        Story section = this.sections[i];
        StoryPart storyForSection = section.getStoryPart();

        if( storyForSection != null )
        {
          StoryUtil.StoryIterator stories = storyForSection.iterator();

          while( !stories.isDone() )
          {
            StoryUtil.StoryItem story = stories.current;
            stories.next();
          }

          storyForSection.updateFields( mapFields );
        }
      }

      // Reapplies the modified flag captured before normalisation while listener is still null, so
      // no callback is sent.
      this.applyEditMode( savedEditMode, false );

      this.listener = this.secondaryListener;

      // History is cleared last, so the normalisation edits cannot be undone by the user.
      this.getOwner().clearHistory();
    }

    if( err == DocumentEditor.NO_ERROR )
    {
      progressListener.onFinish();
    }
    else
    {
      progressListener.onError( err );
    }

  }

  /**
   * Passes no password, so any earlier saveOptions are dropped. fromStream becomes the inverse of
   * fromNewFile.
   */
  private void prepareOpen( String path, InputStream stream, String name, boolean modified )
  {
    this.setSource( path, stream, !this.fromNewFile, null );
    this.mName = name;
    getOwner().clearHistory();
    this.editState = modified ? DocumentEditState.MODIFIED : DocumentEditState.UNMODIFIED;
  }

  /**
   * Chooses the loading route. A stream is always treated as DOC and goes to loadFromStorage, as
   * do DOC, DOT, WPS and WPT files. The DOCX family goes through FileLoader, TXT, LOG, INI and CSV
   * through TextLoader, and any other format returns FORMAT_ERROR. Every early exit resets loading
   * and re-enables the owner itself.
   */
  private int loadFile( ProgressListener progressListener, LoadOptions options ) throws IOException
  {
    int err;

    FileTypeDetector fileDetector = null;
    FileFormat fileFormat;

    OfficeDocument officeDoc;
    DocumentFormat docFormat;

    if( !fromStream )
    {
      fileDetector = new FileTypeDetector( new File( filePath ) );
      fileFormat = fileDetector.getFormat();

      if( fileFormat != null && FileFormat.None != fileFormat )
      {
        // if file is encoded then password cannot be empty
        if( (saveOptions == null) || (saveOptions != null && (saveOptions.password == null || saveOptions.password.length() == 0)) )
        {
          err = DocumentEditor.BLANK_PASSWORD_ERROR;
          this.loading = false;
          getOwner().setEnabled( true );
          progressListener.onError( err );
          return err;
        }
      }

      // getting document format
      try
      {
        // The password, or null when saveOptions is absent, is passed so that detection can open
        // encrypted containers.
        if( saveOptions != null )
        {
          docFormat = fileDetector.detectType( saveOptions.password );
        }
        else
        {
          docFormat = fileDetector.detectType( null );
        }
      }
      catch( FileParseException parseException )
      {
        Log.e( TAG, "PasswordErrorException", parseException );
        err = DocumentEditor.PASSWORD_ERROR;
        this.loading = false;
        getOwner().setEnabled( true );
        progressListener.onError( err );
        return err;
      }

      // For storage formats this converted document is what loadFromStorage reads when not loading
      // from a stream.
      officeDoc = fileDetector.getConvertedDocument();
    }
    else
    {
      docFormat = DocumentFormat.DOC;
      fileDetector = null;
      officeDoc = null;
      fileFormat = null;
    }

    if( DocumentFormat.DOC != docFormat && DocumentFormat.DOT != docFormat && DocumentFormat.WPS != docFormat && DocumentFormat.WPT != docFormat && !fromStream )
    {
      if( DocumentFormat.DOCX == docFormat || DocumentFormat.DOTX == docFormat || DocumentFormat.DOCM == docFormat || DocumentFormat.DOTM == docFormat )
      {
        this.documentType = DocumentFileType.CONVERTED_DOCUMENT;
        FileLoader loader = null;

        // Encrypted DOCX-family files are loaded from the decrypted file that detection produced.
        // A null file gives FORMAT_ERROR and leaves loader null, and the detector is disposed
        // either way.
        if( fileFormat != null && FileFormat.None != fileFormat )
        {
          File convertedDoc = fileDetector.getEncryptedFile();

          err = DocumentEditor.toErrorCode( convertedDoc != null );

          if( err == DocumentEditor.NO_ERROR )
          {
            loader = new FileLoader( this, progressListener, convertedDoc.getAbsolutePath() );
          }

          fileDetector.dispose();
        }
        else
        {
          loader = new FileLoader( this, progressListener, filePath );
          err = DocumentEditor.NO_ERROR;
        }

        if( err == DocumentEditor.NO_ERROR )
        {
          progressListener.onStart();

          boolean load;

          load = loader.read();

          err = DocumentEditor.toErrorCode( load );
        }

        // finishLoad runs even when no loader was made, so the error still reaches the progress
        // listener; dispose is guarded for that null loader.
        this.finishLoad( progressListener, err );

        this.updatingFields = true;
        if( err == DocumentEditor.NO_ERROR )
        {
          loader.completeLoad();
        }

        this.updatingFields = false;

        if( this.listener != null )
        {
          this.listener.onAfterChange();
        }

        if( loader != null )
        {
          loader.dispose();
        }
        progressListener.onComplete();
      }
      else if( DocumentFormat.TXT != docFormat && DocumentFormat.LOG != docFormat && DocumentFormat.INI != docFormat && DocumentFormat.CSV != docFormat )
      {
        // Unsupported formats return without finishLoad, so no progress callback is made on this
        // path.
        err = DocumentEditor.FORMAT_ERROR;
        this.loading = false;
        getOwner().setEnabled( true );
      }
      else
      {
        // Plain-text formats are decoded as UTF-8. Unlike the other routes, there is no
        // completeLoad step and updatingFields is not set.
        this.documentType = DocumentFileType.PLAIN_TEXT;

        TextLoader loader = new TextLoader( this, this.filePath, "UTF-8", progressListener, options );

        progressListener.onStart();

        err = DocumentEditor.toErrorCode( loader.read() );

        this.finishLoad( progressListener, err );

        if( this.listener != null )
        {
          this.listener.onAfterChange();
        }

        loader.dispose();
        progressListener.onComplete();

      }
    }
    else
    {
      err = this.loadFromStorage( officeDoc, fileFormat, progressListener );
    }

    if( err != DocumentEditor.NO_ERROR )
    {
      String msg = "Open file failed: " + filePath;
    }

    return err;
  }

  /**
   * Fires only at nesting level 0, the state undo and redo leave; the callers take the write lock
   * around the owner call first.
   */
  private void notifyHistory( CompositeCommand transaction, String stage )
  {
    if( transaction != null && getOwner().getLevel() == 0 )
    {
      int size = this.documentListeners.size();

      for( int i = 0; i < size; i++ )
      {
        DocumentObserver lst = this.documentListeners.get( i );

        lst.onHistory( transaction, stage );
      }
    }
  }

  /**
   * A zero-length range is skipped; any longer range triggers refreshLayout.
   */
  private void checkBreakRange( SectionRange val )
  {
    if( val.getLength() > 0 )
    {
      this.refreshLayout();
    }
  }

  /**
   * Returns true only for a SwapCommand whose target is a DocumentEditor, after setting its stored
   * value at the DocumentEditState field index to MODIFIED. A ProtectedCommand is flagged modified but
   * still returns false, so the caller keeps scanning.
   */
  private boolean markCommandModified( UndoableCommand command )
  {
    // A negative index means no DocumentEditState field was found, which leads to the non-swap
    // branch.
    int editState = indexOfFieldOfType( this.getClass(), DocumentEditState.class );

    if( command == null )
    {
    }
    else if( editState < 0 || !(command instanceof SwapCommand) )
    {
      if( command instanceof ProtectedCommand )
      {
        ((ProtectedCommand) command).modified = true;
      }
    }
    else
    {
      SwapCommand swap = ((SwapCommand) command);

      if( swap.getTarget() instanceof DocumentEditor )
      {
        swap.getValues()[editState] = DocumentEditState.MODIFIED;
        return true;
      }
    }

    return false;
  }

  private SectionTable currentSectionTable()
  {
    Story main = this.sections[0];
    SectionTable sectionProperties = main.getSectionTable();

    return sectionProperties;
  }

  /**
   * Takes the main story's write lock and stacks it; popLock on an empty stack throws
   * EmptyStackException, so every pop needs an earlier push.
   */
  private void pushLock()
  {
    this.lockStack.push( this.sections[0].writeLock() );
  }

  private void popLock()
  {
    this.lockStack.pop().unlock();
  }

  public static String getUserName()
  {
    return AppEnvironment.getUserName();
  }

  /**
   * Attaches to the owner, then replaces all seven slots with fresh stories whose ids equal their
   * indexes 0 to 6.
   */
  private void initSections()
  {
    this.attachToOwner();

    for( int i = 0; i < 7; i++ )
    {
      this.sections[i] = new RangeImpl( this, i );
    }
  }

  private void refreshLayout()
  {
    this.getOwner();
    this.applyEditMode( this.editState.isModified(), false );
  }

  /**
   * Each call asks the main section table for a new entry rather than reusing one.
   */
  private SectionTable.SectionEntry newSectionProperties()
  {
    SectionTable sectionProperties = this.currentSectionTable();

    return sectionProperties.newEntry();
  }

  /**
   * A locked edit pushes a write lock; when it is also outermost (level 0 before beginning) it
   * saves updatingFields and sets it. The transaction then opens, raising the level. Observers get
   * "before" only when this is the outermost level 1. Example: two nested beginEdit(true) calls
   * push two locks but save and notify once. The matching endEdit must pass the same flag as
   * canUnlock.
   */
  private void beginEditInternal( boolean canLock, String hint )
  {
    if( canLock )
    {
      this.pushLock();
    }

    if( canLock && getOwner().getLevel() == 0 )
    {
      this.savedUpdatingFields = this.updatingFields;
      this.updatingFields = true;
    }

    getOwner().beginTransaction( hint );

    if( getOwner().getLevel() == 1 )
    {
      this.notifyEdit( getOwner().getTransaction(), "before" );
    }

  }

  /**
   * Listeners are told before editState changes, so isEditMode still returns the old value inside
   * the callbacks.
   */
  private void setEditMode( boolean value )
  {
    this.notifyEditMode( value );
    this.editState = value ? DocumentEditState.MODIFIED : DocumentEditState.UNMODIFIED;
  }

  /**
   * The beforeChangeFired flag is static, so onBeforeChange fires once across all editors until
   * some editor's dispose resets it.
   */
  private void notifyEditMode( boolean value )
  {
    if( this.listener != null )
    {
      if( !DocumentEditor.beforeChangeFired && value )
      {
        this.listener.onBeforeChange();
        DocumentEditor.beforeChangeFired = true;
      }

      this.listener.onModifiedChanged( value );
    }
  }

  /**
   * Converts boolean value to error code.
   *
   * @param callResult value to convert.
   *
   * @return either NO_ERROR or FORMAT_ERROR.
   */
  private static int toErrorCode( boolean callResult )
  {
    return callResult ? DocumentEditor.NO_ERROR : DocumentEditor.FORMAT_ERROR;
  }

  /**
   * Reads section 2's text; index must lie inside it or charAt throws, which fixBreaks avoids by
   * checking against the range start first.
   */
  private boolean isCarriageReturnAt( int index )
  {
    Story main = this.sections[2];
    String text = main.getText();
    char c = text.charAt( index );

    return '\r' == c;
  }

  public final boolean isEditMode()
  {
    return this.editState.isModified();
  }

  /**
   * Steps run in a fixed order: restore updatingFields while still at level 1, mark modified only
   * if the transaction recorded children, notify "after", end the transaction, then release the
   * lock. An empty transaction leaves the modified flag alone.
   */
  public final void endEdit( String hint, boolean canUnlock )
  {
    if( 1 == getOwner().getLevel() )
    {
      this.updatingFields = this.savedUpdatingFields;
    }

    if( getOwner().getTransaction().getChildCount() > 0 )
    {
      this.attachToOwner();
      this.setEditMode( true );
    }

    if( getOwner().getLevel() == 1 )
    {
      this.notifyEdit( getOwner().getTransaction(), "after" );
    }

    getOwner().endTransaction( hint );

    if( canUnlock )
    {
      this.popLock();
    }
  }

  public final void setUserData( Object userData )
  {
    getOwner().dispatch( userData );
  }

  /**
   * Disables the owner for the load. Each path through loadFile that returns normally re-enables
   * it, either through finishLoad or explicitly.
   */
  public final int open( ProgressListener progressListener, LoadOptions options ) throws IOException
  {
    this.loading = true;
    getOwner().setEnabled( false );

    return this.loadFile( progressListener, options );
  }

  /**
   * Runs as one locked edit that forces the modified state. It makes sure a section entry exists
   * at paragraph and stores margins under key 631, copying the entry's other properties through a
   * merged PropertyBag. It then executes a PageSetupCommand over the whole main story and records
   * it; endEdit runs in finally even if a step throws.
   */
  public final void setPageSetup(int paragraph, PageMargins margins)
    throws WriterModelException
  {
    beginEdit(true);
    try {
    applyEditMode(true, true);
    Story main = this.sections[0];
    SectionTable sections = main.getSectionTable();

    if ((margins != null) && (sections != null)) {
      SectionTable.SectionEntry properties = sections.find(paragraph);
      if (properties == null) {
        PropertyBag s = new PropertyBag();

        s.put(631, margins);

        properties = sections.insert(paragraph);
        properties.properties = s.getFrozen();
      }

      PageMargins backupMargins = (PageMargins)properties.properties.getRaw(631);

      if (backupMargins == null || !backupMargins.sameAs(margins)) {
        PropertyBag s = new PropertyBag();

        s.merge(properties.properties);

        s.put(631, margins);

        properties.setProperties(s.getFrozen());
      }

    }

    PageSetupCommand saveCmd = new PageSetupCommand(main, new CharRange(0, main.getLength()));
    saveCmd.execute();

    addCommand(saveCmd);

    } finally {
      endEdit("Page Setup", true);
    }
  }

  public final void addCommand( AbstractCommand command )
  {
    getOwner().addAction( command );
  }

  public final void setSecondaryListener( DocumentListener listener )
  {
    this.secondaryListener = listener;
  }

  /**
   * documentType is changed before saving, so it holds the new format even if save throws
   * SaveException; an AutoWriteException is logged and swallowed.
   */
  public final void saveAs( String path, DocumentFileType format ) throws SaveException
  {
    WriterFileSaver saveCmd;
    if ((DocumentFileType.BINARY_DOCUMENT == format) || (DocumentFileType.CONVERTED_DOCUMENT == format) || (DocumentFileType.PROTECTED_DOCUMENT == format)) {
      saveCmd = new WriterFileSaver(this, path, format, this.saveOptions);
    } else {
      saveCmd = new WriterFileSaver(this, path, format);
    }
    this.documentType = format;
    try {
      saveCmd.save();
    } catch (AutoWriteException ibx) {
      Log.w(TAG, "normal save should not throws WriterAutoWriteException", ibx);
    }
  }

  /**
   * Leaves documentType unchanged; the auto-saved mark is set only after autoSave returns without
   * throwing.
   */
  public final void autoSave( String path, DocumentFileType format ) throws SaveException
  {
    WriterFileSaver saveCmd;
    if ((DocumentFileType.BINARY_DOCUMENT == format) || (DocumentFileType.CONVERTED_DOCUMENT == format) || (DocumentFileType.PROTECTED_DOCUMENT == format)) {
      saveCmd = new WriterFileSaver(this, path, format, this.saveOptions);
    } else {
      saveCmd = new WriterFileSaver(this, path, format);
    }
    saveCmd.autoSave();
    this.editState.setAutoSaved(true);
  }

  public final void openStream( String path, InputStream stream, String name ) {
    this.fromNewFile = false;
    // Passes fromNewFile (false) as the modified argument, so stream documents start unmodified.
    // filePath is then cleared, so getPath returns null and getName depends on name.
    prepareOpen(path, stream, name, this.fromNewFile);
    this.filePath = null;
    LegacyStore backup = getBookmarkStore();
    backup.getMetadata().setDate(new Date());
  }

  public final void openNewStream( String path, InputStream stream, String name ) {
    this.fromNewFile = true;
    // New-file documents start modified, and fromStream is false, so open reads the file at path
    // rather than the stream.
    prepareOpen(path, stream, name, this.fromNewFile);
    this.filePath = StringUtils.normalizePath(path);
  }

  /**
   * Only records the path and password; open must be called afterwards to load anything.
   */
  public final int openWithPassword(String path, String password)
  {
    return setSource(path, null, false, password);
  }

  public final Story getFirstSection()
  {
    return this.sections[0];
  }

  public final StyleDefinitionCache getDocumentCache() {
    return this.documentCache;
  }

  public final void signalFinished() {
    synchronized (this.lock) {
      this.finished = true;
      this.lock.notifyAll();
    }
  }

  public final BitmapHolder getFirstSectionText() {
    return this.sections[0].getBitmapHolder();
  }

  public final PropertySet getDocumentProperties() {
    return this.documentProperties;
  }

  /**
   * Built on first call and reused, like the other lazily created helpers below.
   */
  public final WriterPageSetupHelper getPageSetupHelper() {
    if (this.pageSetupHelper == null) {
      this.pageSetupHelper = new WriterPageSetupHelper(this);
    }
    return this.pageSetupHelper;
  }

  public final HeaderFooterHelper getHeaderFooterHelper()
  {
    if (this.headerFooterHelper == null) {
      this.headerFooterHelper = new HeaderFooterHelper(this);
    }
    return this.headerFooterHelper;
  }

  public final StyleManager getStyleManager() {
    if (this.styleManager == null) {
      this.styleManager = new StyleManager(this.owner);
    }
    return this.styleManager;
  }

  public final DocumentFileType getDocumentType() {
    return this.documentType;
  }

  @Deprecated
  public final LegacyStore getBookmarkStore() {
    if (this.legacyStore == null) {
      this.legacyStore = new LegacyStore();
    }
    return this.legacyStore;
  }

  public final String getFileNameOverride() {
    return this.fileNameBase;
  }

  /**
   * Queues a whole-length ElementChange with kind 4 on every non-null, non-empty story; nothing is
   * applied at this point.
   */
  public final void refreshBreaks() {
    int sectionCount = this.sections.length;

    for (int i = 0; i < sectionCount; i++) {
      Story section = this.sections[i];
      int sectionLength = 0;

      if (section == null)
        sectionLength = 0;
      else {
        sectionLength = section.getLength();
      }
      if ((section != null) && (sectionLength > 0)) {
        ElementChange notification = new ElementChange(section, 0, sectionLength, 4);

        section.getChangeQueue().add(notification);
      }
    }
  }

  public final PropertySetPool getStringPool() {
    return this.stringPool;
  }

  public final WriterDocumentSettings getDocumentSettings() {
    return this.documentSettings;
  }

  public final ArrayList<Integer> getBreakPositions() {
    return this.breakPositions;
  }

  public final ArrayList<DocumentObserver> getDocumentListeners() {
    return this.documentListeners;
  }

  public final TableHelper getTableHelper() {
    if (null == this.tableHelper) {
      this.tableHelper = new TableHelper(this);
      this.tableHelper.init();
    }
    return this.tableHelper;
  }

  /**
   * Returns the password held in saveOptions, or null when there is none.
   */
  public final String getSaveFileName() {
    return this.saveOptions == null ? null : this.saveOptions.password;
  }

  public final int getSaveFormat() {
    return this.saveOptions == null ? CryptInfo.NONE : this.saveOptions.type;
  }

  @Deprecated
  public final TextBuffer getLegacyStore() {
    return this.bookmarkStore;
  }

  /**
   * Returns "" when the main story has at most one character. Otherwise it reads chunks of up to
   * 4000 characters until at least 200 are collected or the story ends. The text, cut to 200
   * characters, is returned if it contains a letter or digit, or if the media store is empty and
   * no character 7 appears; otherwise null. Calling it creates the media store if needed.
   */
  public final String extractPreviewText() {
    Story mainSection = this.sections[0];
    int length = mainSection.getLength();

    if (length > 1) {
      StringBuffer sb = new StringBuffer();

      int end = 4000;
      int start = 0;
      int requestedLength = Math.min(length, end - start);
      char[] buffer = new char[requestedLength];
      int start_ = start;
      int end_ = start + requestedLength;

      while ((sb.length() < 200) && (start_ < length))
      {
        // getChars may return fewer characters than asked for near the end; the window then moves
        // on by the actual count, and a count of zero or less stops the loop.
        int actual = mainSection.getChars(start_, end_, buffer, 0);

        if (actual <= 0) {
          break;
        }

        TextCollector.append(buffer, 0, actual, sb);

        start_ += actual;
        end_ = start_ + requestedLength;
      }

      int sz = sb.length();

      boolean foundValidLetterOrDigit = false;
      boolean hasFieldChar = false;

      for (int i = 0; i < sz; i++) {
        char nextChar = sb.charAt(i);

        if (Character.isLetterOrDigit(sb.charAt(i))) {
          foundValidLetterOrDigit = true;
          break;
        }

        if (7 == nextChar)
          hasFieldChar = true;
      }

      if ((getMediaStore().size() <= 0 && !hasFieldChar) || foundValidLetterOrDigit) {
        String safeString = sb.substring(0, Math.min(200, sb.length()));

        return safeString;
      }
      return null;
    }
    return "";
  }

  public final DocumentSnapshot createSnapshot() {
    return new DocumentSnapshot(this);
  }

  public final boolean isTrackChanges() {
    return this.trackChanges;
  }

  public final StyleSheet getStyleSheet() {
    return this.styleSheet;
  }

  public final String getFileNameOverrideValue() {
    return this.fileNameOverride;
  }

  public final DocumentEditor.IdGenerator getIdGenerator() {
    return this.idGenerator;
  }

  public final DocumentEditor.UpdateCounter getUpdateCounter() {
    return this.updateCounter;
  }

  public final DocumentEditor.TrackCounter getTrackCounter() {
    return this.trackCounter;
  }

  public final IdAllocator getContextHolder() {
    return this.contextHolder;
  }

  /**
   * Created on first use; the field is typed as MediaRegistry but always holds the MediaStore2
   * made here.
   */
  public final MediaStore2 getMediaStore() {
    if (this.mediaRegistry == null) {
      this.mediaRegistry = MediaStore2.create();
    }
    return (MediaStore2) this.mediaRegistry;
  }

  public final boolean isLoading() {
    return this.loading;
  }

  public final boolean isDirty() {
    return this.dirty;
  }

  public final boolean isUpdatingFields() {
    return this.updatingFields;
  }

  /**
   * Chosen once and cached: the service core loader if the environment is ready at the first call,
   * otherwise this class's own loader.
   */
  public final ClassLoader getClassLoader() {
    if (this.classLoader == null) {
      if (AppEnvironment.isReady())
        this.classLoader = ServiceLocator.getInstance().getCoreLoader();
      else {
        this.classLoader = DocumentEditor.class.getClassLoader();
      }
    }
    return this.classLoader;
  }

  public final EntryTable getCurrentPageHolder() {
    if (this.classLoaderHolder == null) {
      this.classLoaderHolder = new EntryTable();
    }
    return this.classLoaderHolder;
  }

  /**
   * Reads property 355 with false as the default; setBackground is what sets it true.
   */
  public final boolean isAutoUpdateEnabled() {
    return this.documentProperties.getBoolean(355, false);
  }

  public final synchronized void markPageDirty()
  {
    this.pageDirty = true;
  }

  /**
   * Synchronized on this. When dirty, it disposes the previous copy and copies the current first
   * shape. The returned shape belongs to the editor and is disposed on the next rebuild or in
   * dispose, so callers should not keep it past markPageDirty.
   */
  public final synchronized BackgroundShape getCurrentPage() {
    if (this.pageDirty) {
      boolean loading = this.loading;

      this.pageDirty = false;

      if (this.currentPage != null) {
        this.currentPage.dispose();
      }

      BackgroundShape page = findFirstPage();

      if (page != null) {
        this.currentPage = page.copy();
      }
      else {
        this.currentPage = null;

        // still loading: try again on the next call
        if (loading)
          this.pageDirty = true;
      }
    }
    return this.currentPage;
  }

  /**
   * Returns the live first shape of the main story, not a copy, or null when it has none.
   */
  public final BackgroundShape findFirstPage() {
    BackgroundShape page = null;

    if (!this.sections[0].getShapes().isEmpty()) {
      page = this.sections[0].getShapes().getItems().get(0);
    }

    return page;
  }

  public final boolean isInBackgroundSave() {
    return this.inBackgroundSave;
  }

  public final void awaitFinished() {
    synchronized (this.lock) {
      while (!this.finished)
        try {
          this.lock.wait();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
    }
  }

  /**
   * Reuses the first shape or creates one. Inside a locked edit it sets the fill, forces the
   * modified state, records and executes a BackgroundCommand, and makes sure property 355 is true
   * by replacing documentProperties with a new frozen copy.
   */
  public final void setBackground(ColoredElement element)
  {
    BackgroundShape elt = findFirstPage();

    if (elt == null) {
      elt = this.sections[0].getShapes().createShape();
    }

    if (elt != null) {
      beginEdit(true);
      elt.setFill(element);
      applyEditMode(true, true);
      BackgroundCommand backgroundCommand = new BackgroundCommand(this.sections[0]);

      this.addCommand(backgroundCommand);
      backgroundCommand.execute();

      PropertySet document = this.documentProperties;

      Object allowBackground = document.getRaw(355);

      if ((allowBackground == null) || (!((Boolean)allowBackground).booleanValue())) {
        PropertyBag bag = new PropertyBag(this.documentProperties);

        bag.setBoolean(355, true);
        this.documentProperties = bag.getFrozen();
      }

      endEdit("set background", true);
    }
  }

  /**
   * Unlike notifyEdit and notifyHistory, this calls every observer with no nesting-level check.
   */
  public final void notifyHostFeature(SectionRange hostFeatures)
  {
    int size = this.documentListeners.size();

    for (int i = 0; i < size; i++) {
      DocumentObserver dObserver = this.documentListeners.get(i);

      dObserver.onHostFeatures(hostFeatures);
    }
  }

  public final void close() {
    dispose();
  }

  public final int openNamed(String mName, String filePath, String password, boolean editable)
  {
    int res = openWithPassword(filePath, password);

    this.mName = mName;
    // Applied after setSource, so editable true starts the document in the modified state.
    this.editState = (editable ? DocumentEditState.MODIFIED : DocumentEditState.UNMODIFIED);

    return res;
  }

  /**
   * Resets the static beforeChangeFired flag for every editor, disposes each owned resource and
   * nulls the fields, then disposes the base node. sections and documentListeners become null, so
   * later calls that use them throw NullPointerException.
   */
  @Override
  public final void dispose() {
    beforeChangeFired = false;

    if (this.documentCache != null) {
      this.documentCache.dispose();
      this.documentCache = null;
    }
    if (this.documentListeners != null) {
      this.documentListeners.clear();
      this.documentListeners = null;
    }
    if (this.bookmarkStore != null) {
      this.bookmarkStore.dispose();
      this.bookmarkStore = null;
    }
    if (this.sections != null) {
      int count = this.sections.length;
      for (int i = 0; i < count; i++) {
        if (null != this.sections[i])
          this.sections[i].dispose();
        this.sections[i] = null;
      }
      this.sections = null;
    }
    // The style manager's caches and style lists are cleared one by one before the manager is
    // dropped.
    if (this.styleManager != null) {
      StyleManager styleManager = this.styleManager;
      StyleCache cache = styleManager.cache;
      cache.paragraphStyle = null;
      cache.characterStyle = null;
      cache.tableStyle = null;
      styleManager.paragraphStyles.dispose();
      styleManager.characterStyles.dispose();
      styleManager.paragraphStyles = null;
      styleManager.characterStyles = null;
      styleManager.cache = null;
      this.styleManager = null;
    }
    if (this.mediaRegistry != null) {
      this.mediaRegistry.dispose();
      this.mediaRegistry = null;
    }
    if (this.legacyStore != null) {
      LegacyStore legacyStore = this.legacyStore;
      if (legacyStore.index != null) {
        legacyStore.index.entries.clear();
        legacyStore.index = null;
      }
      if (legacyStore.primaryCache != null) {
        legacyStore.primaryCache.dispose();
        legacyStore.primaryCache = null;
      }
      if (legacyStore.secondaryCache != null) {
        legacyStore.secondaryCache.dispose();
        legacyStore.secondaryCache = null;
      }
      this.legacyStore = null;
    }

    this.filePath = null;
    this.mName = null;
    this.inputStream = null;
    this.fileNameBase = null;

    if (this.tableHelper != null) {
      this.tableHelper.dispose();
      this.tableHelper = null;
    }
    if (this.breakPositions != null) {
      this.breakPositions.clear();
      this.breakPositions = null;
    }

    if (this.fileInfo != null) {
      this.fileInfo = null;
    }

    if (this.saveOptions != null) {
      this.saveOptions = null;
    }

    if (this.stringPool != null) {
      this.stringPool.dispose();
      this.stringPool = null;
    }

    if (this.currentPage != null) {
      this.currentPage.dispose();
      this.currentPage = null;
    }

    this.listener = null;
    this.secondaryListener = null;

    super.dispose();
  }

  @Deprecated
  public final int getLength() {
    return this.sections[0].getLength();
  }

  /**
   * Order of choice: the stored name, then the last part of filePath after File.separator (unless
   * the file is new), then "noname", which is also stored. Example: "/docs/a.doc" gives "a.doc".
   */
  public final String getName() {
    String localFile = null;

    if (this.mName != null)
      localFile = this.mName;
    else if ((this.filePath != null) && !this.fromNewFile)
    {
      int separatorIndex = this.filePath.lastIndexOf(File.separator);

      if (separatorIndex == -1)
        localFile = this.filePath;
      else {
        localFile = this.filePath.substring(separatorIndex + 1);
      }
    }
    else {
      this.mName = "noname";

      localFile = this.mName;
    }

    return localFile;
  }

  public final String getPath() {
    return this.filePath;
  }

  public final void markModified(boolean value) {
    this.dirty = true;
  }

  public final boolean canUndo() {
    return getOwner().canUndo();
  }

  /**
   * The undo runs under the write lock. Observers hear about it afterwards with "before", and
   * listeners are told only if the modified flag changed as a result.
   */
  public final void undo() {
    boolean edit = this.editState.isModified();
    CompositeCommand transaction = null;
    pushLock();
    try {
      transaction = getOwner().undo();
    }
    finally
    {
      popLock();
    }

    notifyHistory(transaction, "before");

    boolean newMode = this.editState.isModified();
    if (newMode != edit)
      notifyEditMode(newMode);
  }

  public final boolean canRedo()
  {
    return getOwner().canRedo();
  }

  /**
   * Unlike undo, a change of the modified flag goes straight to onModifiedChanged, so redo never
   * triggers onBeforeChange.
   */
  public final void redo() {
    boolean edit = this.editState.isModified();
    CompositeCommand transaction = null;
    pushLock();
    try {
      transaction = getOwner().redo();
    } finally {
      popLock();
    }
    notifyHistory(transaction, "after");

    boolean newMode = this.editState.isModified();
    if ((newMode != edit) && (this.listener != null))
      this.listener.onModifiedChanged(newMode);
  }

  /**
   * The argument becomes the requested modified state, applied inside an unlocked transaction when
   * it differs.
   */
  public final void setLayoutDirty(boolean needRecalculate)
  {
    applyEditMode(needRecalculate, true);
  }

  /**
   * Outside loading, switching the flag first forces the modified state through a transaction;
   * during loading only the flag changes.
   */
  public final void setTrackChanges(boolean enabled)
  {
    if (this.trackChanges != enabled) {
      if (!this.loading) {
        boolean oldValue = this.trackChanges;

        applyEditMode(true, true);
      }
      this.trackChanges = enabled;
    }
  }

  /**
   * A null value drops saveOptions, marking the document modified only if options existed. Any
   * other value marks it modified and is stored as saveOptions.password, creating STANDARD options
   * when none exist.
   */
  public final void setSaveFileName(String fileName)
  {
    if (fileName == null)
    {
      if (this.saveOptions != null)
      {
        applyEditMode(true, false);
        this.saveOptions = null;
      }
    }
    else
    {
      applyEditMode(true, false);

      if (this.saveOptions == null) {
        this.saveOptions = new CryptInfo();
        this.saveOptions.init(CryptInfo.STANDARD, fileName, null);
      } else {
        this.saveOptions.password = fileName;
      }
    }
  }

  public final void beginNamedEdit( String hint )
  {
    beginEditInternal( true, hint );
  }

  public final void endNamedEdit( String hint )
  {
    endEdit( hint, true );
  }

  /**
   * The open transaction is reported with "before" while the write lock is held, then rolled back;
   * the lock is released in finally.
   */
  public final void rollback()
  {
    pushLock();
    try
    {
      CompositeCommand transaction = getOwner().getTransaction();

      notifyHistory( transaction, "before" );
      getOwner().rollback();
    }
    finally
    {
      popLock();
    }
  }

  /**
   * Resets the document to an unmodified file at filePath, with its name cleared. It then scans
   * redo transactions from newest to oldest and undo transactions from oldest to newest. In each
   * transaction it stops at the first command that markCommandModified reports handled, and sets
   * that command's stored edit state to MODIFIED. The redo stack is scanned from its last command
   * back, the undo stack from its first command forward.
   */
  public final void openPath( String filePath )
  {
    this.editState = DocumentEditState.UNMODIFIED;
    this.fromNewFile = false;
    this.filePath = StringUtils.normalizePath( filePath );
    this.mName = null;

    ArrayList<CompositeCommand> redo = getOwner().getHistory().redoStack;

    for( int i = redo.size() - 1; i >= 0; i-- )
    {
      CompositeCommand transaction = redo.get( i );
      ArrayList<UndoableCommand> commands = transaction.getChildren();

      for( int j = commands.size() - 1; j >= 0; j-- )
      {
        UndoableCommand command = commands.get( j );

        if( markCommandModified( command ) )
        {
          break;
        }
      }
    }

    ArrayList<CompositeCommand> undo = getOwner().getHistory().undoStack;

    for( int i = 0, n = undo.size(); i < n; i++ )
    {
      CompositeCommand transaction = undo.get( i );
      ArrayList<UndoableCommand> commands = transaction.getChildren();

      for( int j = 0; j < commands.size(); j++ )
      {
        UndoableCommand command = commands.get( j );

        if( markCommandModified( command ) )
        {
          break;
        }
      }
    }
  }

  public final void setFileNameOverride( String value )
  {
    this.fileNameOverride = value;
  }

  public final void start()
  {
    beginEdit( true );
  }

  public final Story getSection( int id )
  {
    return this.sections[id];
  }

  /** The story of type (1 footnotes, 3 comments, 4 endnotes, 6 header text boxes) for the revision check. */
  public final SubDocument getSubDocument( Integer type )
  {
    return this.sections[type];
  }

  /**
   * Attaches to the owner before a possible change to the slot; an existing story is returned
   * unchanged.
   */
  public final Story getOrCreateSection( int id )
  {
    this.attachToOwner();

    if( this.sections[id] == null )
    {
      this.sections[id] = new RangeImpl( this, id );
    }

    return this.sections[id];
  }

  /** Takes the main text's read lock, which the caller gives back with unlock. */
  public final java.util.concurrent.locks.Lock lockDocument()
  {
    return this.sections[0].readLock();
  }

  /**
   * The entry is found under the main story's read lock, which is released before its properties
   * are read. Margins come from key 631 of that entry, then from the section defaults. A
   * PropertyException is thrown if neither has them.
   */
  public final PageMargins getSectionPageSetup( int paragraph )
  {
    SectionTable sections = this.sections[0].getSectionTable();

    if( sections != null )
    {
      ReadLock lock = this.sections[0].readLock();
      SectionTable.SectionEntry properties = sections.find( paragraph );
      lock.unlock();

      if( properties != null )
      {
        PageMargins pageSetup = (PageMargins) properties.properties.getRaw( 631 );

        if( pageSetup != null )
        {
          return pageSetup;
        }
      }
    }

    PageMargins pageSetup = null;
    PropertySet propertySet = SectionDefaults.getProperties();

    if( propertySet != null )
    {
      pageSetup = ( PageMargins) propertySet.getRaw( 631 );
    }

    if( pageSetup != null )
    {
      return pageSetup;
    }
    else
    {
      throw new PropertyException( "DefaultSectionProperties should define default PageSetup" );
    }
  }

  /**
   * 4095 yields null without a lookup. A missing definition is cloned from the defaults, bound to
   * this document and cached before its based-on, next and linked ids are loaded. Because caching
   * happens first, a definition whose next id is its own id is found in the cache instead of
   * recursing again.
   */
  public final SectionSettings getSectionProperties( int objectId )
  {
    SectionSettings result = null;

    if( objectId != 4095 )
    {
      result = this.documentCache.lookup( objectId, false );

      if( result == null )
      {
        SectionSettings os = StyleDefinitionCache.getDefaults().get( objectId );

        if( os != null )
        {
          result = (SectionSettings) os.clone();
          result.setDocument( this );
          this.documentCache.add( result );

          getSectionProperties( result.getBasedOnId() );
          getSectionProperties( result.getNextId() );
          getSectionProperties( result.getLinkedId() );
        }
      }
    }

    return result;
  }

  /**
   * Ancestors are loaded before the definition itself, so the cache always holds a definition's
   * based-on chain first. What gets cached is a clone of the created default.
   */
  public final void ensureSectionProperties( int objectId )
  {
    StyleDefinitionCache dc = this.documentCache;

    if( dc.lookup( objectId, false ) == null )
    {
      SectionSettings ops = StyleDefinitionCache.createDefault( this, objectId );

      if( ops != null )
      {
        ensureSectionProperties( ops.getBasedOnId() );

        ops = (SectionSettings) ops.clone();
        dc.add( ops );
      }
    }
  }

  /**
   * Does nothing when the state already matches. With keepTransaction it opens and closes an empty
   * unlocked transaction, so observers still get "before" and "after" at level 1, and then
   * switches the state.
   */
  public final void applyEditMode( boolean requestEdit, boolean keepTransaction )
  {
    if( this.editState.isModified() != requestEdit )
    {
      if( keepTransaction )
      {
        this.beginEdit( false );
        this.attachToOwner();
      }

      if( keepTransaction )
      {
        this.endEdit( "", false );
      }

      this.setEditMode( requestEdit );
    }
  }

  public final void beginEdit( boolean lock )
  {
    beginEditInternal( lock, "" );
  }

  /**
   * Runs under the write lock. true rolls the open transaction back, false leaves it through
   * exitTransaction; history observers hear "before" either way.
   */
  public final void endEditWithRollback( boolean commitChanges )
  {
    pushLock();

    CompositeCommand transaction = getOwner().getTransaction();

    notifyHistory( transaction, "before" );

    if( commitChanges )
    {
      getOwner().rollback();
    }
    else
    {
      getOwner().exitTransaction();
    }

    popLock();
  }

  /**
   * Static, so it is shared by every editor; set by notifyEditMode and cleared by any editor's
   * dispose.
   */
  private static boolean beforeChangeFired = false;
}
