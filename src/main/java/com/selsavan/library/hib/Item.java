/*
 * Represents a stock item that library and store records share. It holds scalar details, an owning
 * Institute and five untyped collection sets. Each set starts as an empty HashSet, so on a new
 * object every getter returns a non-null set unless a setter or the full constructor replaces it,
 * possibly with null. The class is Serializable, and Jackson ignores unknown properties when
 * filling it.
 */
package com.selsavan.library.hib;

import com.selsavan.cloud.base.hib.Institute;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Item  implements Serializable {


     private Integer itemId;
     private Institute institute;
     private String itemCode;
     private String name;
     private String description;
     /**
      * These two String fields are distinct from the libraries and stores sets, and nothing here
      * keeps them consistent with each other.
      */
     private String library;
     /**
      * This value is boxed, so it is null when unset, and unboxing it to int would throw.
      */
     private Integer libraryMaxIssueDays;
     private String store;
     /**
      * These are raw Set types, so element types are not checked at compile time and callers must
      * cast the elements they read.
      */
     private Set itemcourses = new HashSet(0);
     private Set stores = new HashSet(0);
     private Set libraries = new HashSet(0);
     private Set itempurchases = new HashSet(0);
     private Set storeissues = new HashSet(0);
     
     /**
      * The category is held as a plain Integer id, not as an object reference.
      */
     private Integer itemcategoryId;
     private String itemCoverPath;



    public Item() {
    }

	
    /**
     * This constructor leaves itemId, itemcategoryId and itemCoverPath null. It stores the given
     * set references directly, replacing the empty defaults, so passing null for any set leaves
     * that set null.
     */
    public Item(Institute institute, String itemCode, String name, String description, String library, Integer libraryMaxIssueDays, String store, Set itemcourses, Set stores, Set libraries, Set itempurchases, Set storeissues) {
        this.institute = institute;
        this.itemCode = itemCode;
        this.name = name;
        this.description = description;
        this.library = library;
        this.libraryMaxIssueDays = libraryMaxIssueDays;
        this.store = store;
        this.itemcourses = itemcourses;
        this.stores = stores;
        this.libraries = libraries;
        this.itempurchases = itempurchases;
        this.storeissues = storeissues;
    }

    /**
     * This id-only constructor leaves the other scalar fields null, while the five sets keep their
     * empty HashSet defaults.
     */
    public Item(Integer itemId) {
    	this.itemId = itemId;
	}


	public Integer getItemId() {
        return this.itemId;
    }
    
    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }
    public Institute getInstitute() {
        return this.institute;
    }
    
    public void setInstitute(Institute institute) {
        this.institute = institute;
    }
    public String getItemCode() {
        return this.itemCode;
    }
    
    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }
    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    public String getLibrary() {
        return this.library;
    }
    
    public void setLibrary(String library) {
        this.library = library;
    }
    public Integer getLibraryMaxIssueDays() {
        return this.libraryMaxIssueDays;
    }
    
    public void setLibraryMaxIssueDays(Integer libraryMaxIssueDays) {
        this.libraryMaxIssueDays = libraryMaxIssueDays;
    }
    public String getStore() {
        return this.store;
    }
    
    public void setStore(String store) {
        this.store = store;
    }
    /**
     * Returns the stored set itself, not a copy, so adding to it changes this item's contents.
     */
    public Set getItemcourses() {
        return this.itemcourses;
    }
    
    /**
     * Replaces the reference without copying the elements, so later changes to the caller's set
     * show through this item.
     */
    public void setItemcourses(Set itemcourses) {
        this.itemcourses = itemcourses;
    }
    public Set getStores() {
        return this.stores;
    }
    
    public void setStores(Set stores) {
        this.stores = stores;
    }
    public Set getLibraries() {
        return this.libraries;
    }
    
    public void setLibraries(Set libraries) {
        this.libraries = libraries;
    }
    public Set getItempurchases() {
        return this.itempurchases;
    }
    
    public void setItempurchases(Set itempurchases) {
        this.itempurchases = itempurchases;
    }
    public Set getStoreissues() {
        return this.storeissues;
    }
    
    public void setStoreissues(Set storeissues) {
        this.storeissues = storeissues;
    }
    
    
    public Integer getItemcategoryId() {
		return itemcategoryId;
	}


	public void setItemcategoryId(Integer itemcategoryId) {
		this.itemcategoryId = itemcategoryId;
	}


	public String getItemCoverPath() {
		return itemCoverPath;
	}


	public void setItemCoverPath(String itemCoverPath) {
		this.itemCoverPath = itemCoverPath;
	}


    


}
