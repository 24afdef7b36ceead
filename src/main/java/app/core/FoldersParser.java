/*
 * Builds a FoldersList from a SAX stream of folders, each of which may hold a list of subfolders.
 * startElement clears the text buffer and creates the container or item that a tag opens.
 * endElement stores the collected text in the current folder or subfolder and adds finished items
 * to their lists. Folders and subfolders share the name and ref tags, so the inSubFolder flag, set
 * between a subfolder's opening and closing tags, decides which object receives them.
 */
package app.core;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// analyse une réponse xml en un objet Java FoldersList
public final class FoldersParser extends XmlResponseParser<OptionListResponse> {


    // constantes pour les noms des balises
    static String kName_CListeDossiers = "CFoldersList";
    static String kName_IdContext = "idctx";
    static String kName_DateDebut = "mindat";
    static String kName_ListeDossiers = "tabfolder";
    static String kName_CDossier = "folder";
    static String kName_Name = "name";
    static String kName_Reference = "ref";
    static String kName_ListeSousDossiers = "tabsubfolder";
    static String kName_CSousDossier = "subfolder";


    // les objets servant lors du parsing : l'objet final, et des objets intermédiaires qui sont remplis
    // quand les balises de début et de fin correspondantes sont rencontrées
    public FoldersList cFoldersList;
    private ParentFolder cFolder;
    private SubFolder cSubFolder;
    private ArrayList<ParentFolder> listeDossiers;
    private ArrayList<SubFolder> listeSousDossiers;
    /**
     * True only between a subfolder's open and close tags; for a folder named A holding a
     * subfolder named B, the name tag closing inside the subfolder sets B on the subfolder, and
     * the one outside sets A on the folder.
     */
    private boolean inSubFolder = false;

    @Override
    public void startDocument() throws SAXException {
        this.cFoldersList = new FoldersList();

        OptionListResponse response = new OptionListResponse();
        FoldersList foldersList = this.cFoldersList;
        response.objects = foldersList;
        this.webServiceResponse = response;
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {

        reset();
        if (localName.equals(kName_CListeDossiers)){
            // Replaces the object set up in startDocument, so values read before CFoldersList
            // opens are dropped from the response.
            this.cFoldersList = new FoldersList();
            this.webServiceResponse.objects = this.cFoldersList;
        }else if (localName.equals(kName_ListeDossiers)){
            this.listeDossiers = new ArrayList<ParentFolder>();
        }else if (localName.equals(kName_CDossier)){
            this.cFolder = new ParentFolder();
        }else if (localName.equals(kName_ListeSousDossiers)){
            // A fresh list for each tabsubfolder keeps each folder's subfolders separate.
            this.listeSousDossiers = new ArrayList<SubFolder>();
        }else if (localName.equals(kName_CSousDossier)){
            this.cSubFolder = new SubFolder();
            this.inSubFolder = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {

        String buffer = getBuffer2();
        if (localName.equals("code_retour")) {
            try {
                // A missing or non-numeric return code raises NumberFormatException, which is
                // turned into a SAXException that stops the parse.
                this.returnCode = Integer.valueOf(buffer).intValue();
                this.webServiceResponse.returnCode = this.returnCode;
            } catch (NumberFormatException e) {
                buffer = getBuffer2();
                throw new SAXException("Error while parsing return code " + buffer);
            }
        } else if (localName.equals("msg_retour")) {
            this.returnMessage = buffer;
            this.webServiceResponse.returnMessage = this.returnMessage;
        }else if (localName.equals(kName_DateDebut)) {
            // An empty start date is skipped instead of being passed to DateValue.parse.
            if(buffer != null) {
                cFoldersList.setStartDate(DateValue.parse(buffer));
            }
        }else if (localName.equals(kName_ListeDossiers)){
            cFoldersList.setFoldersList(listeDossiers);
        }else if (localName.equals(kName_Name)&& inSubFolder){
            cSubFolder.setName(buffer);
        }else if (localName.equals(kName_Reference)&& inSubFolder){
            cSubFolder.setReference(buffer);
        }else if (localName.equals(kName_CDossier)){
            listeDossiers.add(cFolder);
        }else if (localName.equals(kName_Name)){
            cFolder.setName(buffer);
        }else if (localName.equals(kName_Reference)){
            cFolder.setReference(buffer);
        }
        else if (localName.equals(kName_ListeSousDossiers)){
            cFolder.setSubFoldersList(listeSousDossiers);
        }else if (localName.equals(kName_CSousDossier)){
            listeSousDossiers.add(cSubFolder);
            inSubFolder = false;
        }else if (localName.equals(kName_IdContext)){
            cFoldersList.setIdContext(buffer);
        }
    }

}
