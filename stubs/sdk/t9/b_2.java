// Stand-in for the licence dialog library t9 (unknown library, not served here): a licence; v is
// the Apache License 2.0 and a() its notice text.
package t9;

public class b_2 {
    public static final b_2 v = new b_2("Licensed under the Apache License, Version 2.0 (the \"License\");\n"
            + "you may not use this file except in compliance with the License.\n"
            + "You may obtain a copy of the License at\n\n"
            + "    http://www.apache.org/licenses/LICENSE-2.0\n\n"
            + "Unless required by applicable law or agreed to in writing, software\n"
            + "distributed under the License is distributed on an \"AS IS\" BASIS,\n"
            + "WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.\n"
            + "See the License for the specific language governing permissions and\n"
            + "limitations under the License.");

    private final String text;

    private b_2(String text) {
        this.text = text;
    }

    public String a() {
        return text;
    }
}
