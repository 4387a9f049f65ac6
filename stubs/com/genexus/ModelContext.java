// Stand-in for the GeneXus runtime's com.genexus.ModelContext, which no registry serves: the
// GeneXus application that calls zip hands in its own. zip takes one and does not use it.
package com.genexus;

public class ModelContext
{
}
